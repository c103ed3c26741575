/*
 * Backs a RecyclerView grid in which each cell's height is the screen width divided by the column
 * count. When showCamera is set, position 0 is a camera tile and every image position shifts by
 * one. The adapter owns two lists: images, filled by setImages, and selectedPaths, filled by
 * setSelectedPaths. A tap on an image tile goes through toggle, which updates selectedPaths,
 * rebinds the grid and reports to the OnAlbumListener. A tap on the camera tile only calls
 * onCameraClick.
 */
package common.feedback.ui.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelvovel.lg.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of album images, led by a camera tile when showCamera is set. A tap on an image toggles its
 * selection; no more than max images can be selected.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_CAMERA = 1;

    /**
     * Paths are kept in tap order, with a newly selected path added at the end. Taps never grow
     * the list past max, but setSelectedPaths copies in whatever list it is given without applying
     * that limit.
     */
    public final ArrayList<String> selectedPaths = new ArrayList<>();
    private final List<String> images = new ArrayList<>();
    private final Context context;
    private final boolean showCamera;
    private final int cellSize;
    private final int max;
    private OnAlbumListener listener;

    public AlbumAdapter(Context context, boolean showCamera, int columns, int max) {
        this.context = context;
        this.showCamera = showCamera;
        this.max = max;
        // With a 720 px wide screen and 4 columns, each tile is 180 px tall. columns must be above
        // zero, because integer division by zero throws.
        this.cellSize = context.getResources().getDisplayMetrics().widthPixels / columns;
    }

    /**
     * Null selects nothing.
     */
    public void setSelectedPaths(List<String> paths) {
        selectedPaths.clear();
        if (paths != null) {
            selectedPaths.addAll(paths);
        }
        notifyDataSetChanged();
    }

    /**
     * A copy, so the caller's changes leave the selection alone.
     */
    public ArrayList<String> getSelectedPaths() {
        return new ArrayList<>(selectedPaths);
    }

    public void setImages(List<String> paths) {
        images.clear();
        // paths must not be null, because addAll throws on a null collection.
        images.addAll(paths);
        notifyDataSetChanged();
    }

    /**
     * Rebinds every tile, for example after selectedPaths was changed directly through the public
     * field.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public void setOnAlbumListener(OnAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be the camera tile, and only when showCamera is set.
        return showCamera && position == 0 ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getItemCount() {
        // The camera tile adds one item: 5 images with showCamera give 6 items.
        return images.size() + (showCamera ? 1 : 0);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_CAMERA ? R.layout.feedback_item_album_camera : R.layout.feedback_item_album_image;
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        // Only the height is forced to cellSize; the width comes from the inflated layout's
        // params.
        view.getLayoutParams().height = cellSize;
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCameraClick();
                    }
                }
            });
            return;
        }
        // Converts the adapter position to an image index. With the camera tile shown, position 3
        // reads images.get(2).
        final String path = images.get(showCamera ? position - 1 : position);
        Glide.with(context).load(path).into(holder.image);
        // Holders are recycled, so the check state is set on every bind, to both selected and
        // unselected.
        holder.check.setSelected(selectedPaths.contains(path));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(path);
            }
        });
    }

    /**
     * If remove returns true, the path was selected and is now deselected. Otherwise the path is
     * added, unless max paths are already selected. In that case the tap is dropped with no rebind
     * and no callback: with max 3 and three selected, a fourth image tap changes nothing.
     */
    private void toggle(String path) {
        if (!selectedPaths.remove(path)) {
            if (selectedPaths.size() >= max) {
                return;
            }
            selectedPaths.add(path);
        }
        // Every tile rebinds, so each check view again matches selectedPaths.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(this);
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View check;

        Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_album_image);
            check = itemView.findViewById(R.id.v_album_check);
        }
    }

    /**
     * onCameraClick fires for the camera tile. onSelectionChanged fires after each tap that added
     * or removed a path, and passes this adapter so the caller can read getSelectedPaths.
     */
    public interface OnAlbumListener {
        void onCameraClick();

        void onSelectionChanged(AlbumAdapter adapter);
    }
}
