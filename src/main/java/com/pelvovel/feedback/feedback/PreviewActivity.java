/*
 * Works on its own copy of the passed paths, so deletions leave the intent's list untouched. Each
 * button except back changes the index or the list and then calls showImage. showImage clamps the
 * index into range and refreshes the counter and image, or finishes once the list is empty. finish
 * is overridden, so the deleted list is set as the result wherever finish is called.
 */
package com.pelvovel.feedback.feedback;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvovel.lg.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the images of "image_path" one at a time, from "image_index". Deleted paths go back to the
 * caller under "data" whenever the screen closes; it closes by itself once none are left.
 */
public class PreviewActivity extends BaseActivity implements View.OnClickListener {

    public final ArrayList<String> deletedPaths = new ArrayList<>();
    public ArrayList<String> paths;
    public int index;
    public ImageView imageView;
    public TextView indexView;

    @Override
    public int getLayoutView() {
        return R.layout.feedback_activity_preview;
    }

    @Override
    public void initLayoutView() {
        imageView = findViewById(R.id.iv_preview_image);
        indexView = findViewById(R.id.tv_preview_index);
        findViewById(R.id.tv_preview_back).setOnClickListener(this);
        findViewById(R.id.tv_preview_delete).setOnClickListener(this);
        findViewById(R.id.tv_preview_prev).setOnClickListener(this);
        findViewById(R.id.tv_preview_next).setOnClickListener(this);
    }

    @Override
    public void initViewData() {
        ArrayList<String> extra = getIntent().getStringArrayListExtra("image_path");
        paths = extra == null ? new ArrayList<String>() : new ArrayList<>(extra);
        index = getIntent().getIntExtra("image_index", 0);
        showImage();
    }

    public void showImage() {
        if (paths.isEmpty()) {
            finish();
            return;
        }
        // Clamping lets prev and next run past either end: index -1 becomes 0, and index 3 with
        // three paths becomes 2.
        index = Math.max(0, Math.min(index, paths.size() - 1));
        // Shown one-based, for example index 0 of three paths reads 1/3.
        indexView.setText(String.format(Locale.getDefault(), "%d/%d", index + 1, paths.size()));
        Glide.with(this).load(paths.get(index)).into(imageView);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_preview_back) {
            finish();
            return;
        }
        if (id == R.id.tv_preview_delete) {
            // After a delete the same index shows the next image, or through the clamp the
            // previous one when the last image was removed.
            deletedPaths.add(paths.remove(index));
        } else if (id == R.id.tv_preview_prev) {
            index--;
        } else if (id == R.id.tv_preview_next) {
            index++;
        }
        showImage();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        data.putStringArrayListExtra("data", deletedPaths);
        // RESULT_OK is set even when nothing was deleted, and data then holds an empty list.
        setResult(RESULT_OK, data);
        super.finish();
    }
}
