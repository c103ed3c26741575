/*
 * Lets the user pick images from device storage in a grid, or take a new photo, and returns the
 * chosen paths to the caller as a "result" string list. BaseActivity's setup reads the column
 * count and camera flag from the Intent and builds the grid and adapter, seeded with
 * "picked_list". It then starts a cursor loader over MediaStore images that feeds existing file
 * paths to the adapter. Selection changes reported by the adapter drive the confirm and preview
 * buttons. Confirm returns the selection; preview opens PreviewActivity, and the "data" list it
 * returns is removed from the selection. The camera cell asks for permissions, captures into the
 * path held in cameraImagePath, and on success returns only that path.
 */
package com.pelvovel.feedback.feedback;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import butterknife.ButterKnife;

import com.pelvovel.lg.R;
import com.pelvovel.lg.webview.BtctWebCustomerTitleBar;

import common.feedback.ui.support.AlbumAdapter;
import sdk.common.base.util.CameraUtil;
import sdk.common.base.util.LogUtil;
import sdk.common.base.util.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlbumActivity extends BaseActivity implements View.OnClickListener {

    public AlbumAdapter adapter;
    /**
     * Output path of the photo being taken; launchCamera sets it, and the capture result reads it
     * and clears it.
     */
    public String cameraImagePath;
    public int columnCount;
    public BtctWebCustomerTitleBar titleBar;
    public TextView completeButton;
    public RecyclerView imageList;
    public TextView previewButton;
    /**
     * Created on each camera request and kept so that permission results can be forwarded to it.
     */
    public PermissionHelper permissionHelper;
    public boolean showCamera;


    @Override
    public int getLayoutView() {
        return R.layout.activity_album;
    }

    @Override
    public void setActivityParam() {
        // Defaults to 3 grid columns and a shown camera cell when the caller passes neither extra.
        this.columnCount = getIntent().getIntExtra("column_count", 3);
        this.showCamera = getIntent().getBooleanExtra("show_camera", true);
    }

    @Override
    public void initLayoutView() {
        completeButton = findViewById(R.id.tv_complete);
        previewButton = findViewById(R.id.tv_preview);
        imageList = findViewById(R.id.rv_album);
        titleBar = findViewById(R.id.common_title_bar);

        // columnCount is already set here because BaseActivity runs setActivityParam before this
        // method.
        imageList.setLayoutManager(new GridLayoutManager(this, columnCount));

        ArrayList<String> pickedList = getIntent().getStringArrayListExtra("picked_list");

        this.adapter = new AlbumAdapter(this, this.showCamera, columnCount, 3);
        // Seeds the adapter with the paths the caller already had selected.
        adapter.setSelectedPaths(pickedList);

        imageList.setAdapter(adapter);

        completeButton.setOnClickListener(this);
        previewButton.setOnClickListener(this);
        // After the listeners, which make both buttons clickable again. A missing picked list
        // counts as nothing selected.
        updateCompleteButton(pickedList == null ? 0 : pickedList.size());
        this.titleBar.getLeft_img().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActivity.this.finish();
            }
        });
    }

    public final void updateCompleteButton(int count) {
        if (count <= 0) {
            completeButton.setText("确定");
            completeButton.setBackgroundColor(0xFFFCD181);
            completeButton.setClickable(false);
            previewButton.setTextColor(0xFFFCD181);
            previewButton.setClickable(false);
        } else {
            // Example: with 2 selected, the label becomes 确定(2) and both buttons take clicks; with
            // none, the label has no count and both buttons stop taking clicks.
            completeButton.setText("确定" + String.format(Locale.getDefault(), "(%d)", count));
            completeButton.setBackgroundResource(R.drawable.common_big_btn_bg);
            completeButton.setClickable(true);
            previewButton.setTextColor(0xFFF8A916);
            previewButton.setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_complete) {
            Intent intent = new Intent();
            // The selection goes back to the caller under "result"; a null adapter puts a null
            // list.
            intent.putStringArrayListExtra("result", adapter == null ? null : adapter.getSelectedPaths());
            setResult(RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.tv_preview) {
            Intent preView = new Intent(this, PreviewActivity.class);
            preView.putStringArrayListExtra("image_path", this.adapter.getSelectedPaths());
            // This request code is matched in onActivityResult, which drops the paths the preview
            // returns under "data".
            startActivityForResult(preView, 0x42);
            overridePendingTransition(R.anim.fade_enter, R.anim.fade_out);
        }
    }

    @Override
    public void initViewData() {
        // Loader id 0 uses the callbacks below; when its query finishes, the results replace the
        // adapter's images.
        getSupportLoaderManager().initLoader(0, null, loaderCallbacks);
        this.adapter.setOnAlbumListener(new AlbumAdapter.OnAlbumListener() {
            @Override
            public void onCameraClick() {
                requestCameraPermission();
            }

            @Override
            public void onSelectionChanged(AlbumAdapter adapter) {
                // Keeps the buttons' label and clickability in step with each selection change.
                int size = adapter.selectedPaths.size();
                updateCompleteButton(size);
            }
        });
    }

    public LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        public final String[] projection = new String[]{
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID
        };

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Queries external image rows, binding the two selection arguments to the JPEG and PNG
            // MIME types and sorting by date added, newest first.
            return new CursorLoader(
                    getApplicationContext(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    projection[4] + ">0 AND "
                            + projection[3] + "=? OR " + projection[3] + "=? ",
                    new String[]{"image/jpeg", "image/png"},
                    projection[2] + " DESC");
        }

        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            loadImages(data);
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        public final boolean isExistingFile(String imagePath) {
            return !TextUtils.isEmpty(imagePath) && new File(imagePath).exists();
        }

        public void loadImages(Cursor cursor) {
            // A null or empty cursor leaves the adapter's current images unchanged.
            if (cursor != null && cursor.getCount() > 0) {
                List<String> images = new ArrayList<>();
                cursor.moveToFirst();
                do {
                    String imagePath = cursor.getString(cursor.getColumnIndexOrThrow(projection[0]));
                    // Rows whose path is empty or no longer exists on disk are skipped.
                    if (isExistingFile(imagePath)) {
                        images.add(imagePath);
                    }
                } while (cursor.moveToNext());
                adapter.setImages(images);
            }
        }
    };

    public final void requestCameraPermission() {
        this.permissionHelper = new PermissionHelper();
        // The capture starts only from onGranted; a refusal does nothing.
        permissionHelper.requestPermissions(
                AlbumActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                5,
                new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        launchCamera();
                    }

                    @Override
                    public void onRefused() {

                    }
                });

    }

    public final void launchCamera() {
        try {
            this.cameraImagePath = CameraUtil.createImagePath();
            Intent mSourceIntent = CameraUtil.getCaptureIntent(this, this.cameraImagePath);
            // Any failure while creating the path or starting the capture is only logged, and no
            // capture result follows.
            startActivityForResult(mSourceIntent, 0x17);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // Forwards only after requestCameraPermission has created a helper; before that, the
            // result is ignored here.
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from either request are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A successful capture that returns an Intent finishes the picker at once with just the
        // new photo's path, leaving out the album selection.
        if (requestCode == 0x17 && data != null) {
            if (TextUtils.isEmpty(this.cameraImagePath)) {
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            list.add(this.cameraImagePath);
            Intent result = new Intent();
            result.putStringArrayListExtra("result", list);
            setResult(RESULT_OK, result);
            this.cameraImagePath = null;
            finish();
        } else if (requestCode != 0x42 || data == null) {
        } else {
            // Reached only for the preview request with data. The listed paths are removed from
            // the selection, and the grid and buttons are refreshed.
            ArrayList<String> deleteList = data.getStringArrayListExtra("data");
            if (deleteList != null && !deleteList.isEmpty()) {
                this.adapter.selectedPaths.removeAll(deleteList);
                this.adapter.refresh();
                int size = this.adapter.selectedPaths.size();
                updateCompleteButton(size);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already inflated the layout and run the whole setup sequence, so
        // ButterKnife binds after the views exist.
        ButterKnife.bind(this);
    }
}
