/*
 * Keeps a list of picked image items in step with the tiles of a horizontal row. Each addImage
 * inflates a tile, loads its path with Glide, appends the item and inserts the tile just before
 * the add tile, which stays last. Every removal goes through removeItem, which drops the item from
 * both list and row and then checks again whether the add tile should show. Delete taps remove the
 * tile before the listener is told.
 */
package com.pelvovel.feedback.feedback;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.pelvovel.lg.R;

import java.util.ArrayList;
import java.util.List;

import sdk.common.base.util.PickImageItem;

/**
 * A row of picked images followed by an add tile, which shows while fewer than the maximum count
 * are picked. A tap on a tile previews it; its delete control removes it.
 */
public class PickImageView extends LinearLayout {

    /**
     * Same order as the image tiles in the row, so an item's index here equals its tile's child
     * index.
     */
    private final List<PickImageItem> items = new ArrayList<>();
    private final View addView;
    /**
     * No limit until setMaxCount is called.
     */
    private int maxCount = Integer.MAX_VALUE;
    private OnPickImageListener listener;

    public PickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addView = LayoutInflater.from(context).inflate(R.layout.feedback_item_pick_add, this, false);
        addView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAddPhoto(PickImageView.this);
                }
            }
        });
        addView(addView);
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Applied at once, so a max below the current count hides the add tile but keeps the
        // images already shown.
        updateAddView();
    }

    public void setOnPickImageListener(OnPickImageListener listener) {
        this.listener = listener;
    }

    public void addImage(String path) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_pick_image, this, false);
        final PickImageItem item = new PickImageItem(view, path);
        Glide.with(getContext()).load(path).into(item.imageView);
        item.deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(item);
                if (listener != null) {
                    listener.onRemovePhoto(PickImageView.this, item, item.path);
                }
            }
        });
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The index is looked up at tap time, so it stays correct after earlier tiles
                    // have been removed.
                    listener.onPreviewPhoto(PickImageView.this, items.indexOf(item));
                }
            }
        });
        items.add(item);
        // Tiles keep the order of addition, before the add tile.
        addView(view, items.size() - 1);
        updateAddView();
    }

    /**
     * The tile's path is the Uri's string form.
     */
    public void addImageUri(Uri uri) {
        addImage(uri.toString());
    }

    public void setImages(List<String> paths) {
        clearImages();
        for (String path : paths) {
            addImage(path);
        }
    }

    public void clearImages() {
        // Iterates over a copy because removeItem changes items during the loop.
        for (PickImageItem item : new ArrayList<>(items)) {
            removeItem(item);
        }
    }

    public void removeImages(List<String> paths) {
        for (PickImageItem item : new ArrayList<>(items)) {
            // Matching is by string equality, so every tile with a listed path is removed,
            // duplicates included.
            if (paths.contains(item.path)) {
                removeItem(item);
            }
        }
    }

    private void removeItem(PickImageItem item) {
        items.remove(item);
        removeView(item.itemView);
        updateAddView();
    }

    private void updateAddView() {
        // Example: with maxCount 3, three items hide the add tile, and removing one shows it
        // again.
        addView.setVisibility(items.size() < maxCount ? VISIBLE : GONE);
    }

    public interface OnPickImageListener {
        void onAddPhoto(PickImageView container);

        void onRemovePhoto(PickImageView container, PickImageItem holder, String photo);

        void onPreviewPhoto(PickImageView container, int position);
    }
}
