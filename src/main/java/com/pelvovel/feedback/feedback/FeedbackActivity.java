/*
 * Collects a feedback message capped at 200 characters, an optional phone number and up to three
 * images, then posts them as a multipart form to the URL from the "feedback" intent extra. The
 * selectedPaths list and photoPicker are kept in step: taps on the picker start the album (request
 * 22), camera (23) or preview (24) screens, and onActivityResult applies each result to both. For
 * the camera, openCamera stores either photoUri or cameraPath, and the result handler reads
 * whichever was set. submit validates the input, compresses the images and hands a SubmitTask to
 * TaskExecutor, which sends the request and on a code of 200 finishes the screen.
 */
package com.pelvovel.feedback.feedback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvovel.lg.R;
import com.pelvovel.lg.webview.BtctWebCustomerTitleBar;

import sdk.common.base.util.CameraUtil;
import sdk.common.base.util.LoadingHelper;
import sdk.common.base.util.LogUtil;
import sdk.common.base.util.NetworkUtil;
import sdk.common.base.util.PermissionHelper;
import sdk.common.base.util.PickImageItem;
import sdk.common.base.util.PhotoSourceDialog;
import sdk.common.base.util.TaskExecutor;
import sdk.common.base.util.ToastView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements TextWatcher {

    /**
     * Selected images as file paths or content URI strings, in the order added; the album, camera,
     * preview and remove callbacks all change it, and submit reads it.
     */
    public final ArrayList<String> selectedPaths = new ArrayList<>(3);

    public PickImageView photoPicker;
    public BtctWebCustomerTitleBar titleBar;
    public TextView wordCountView, submitButton;
    public EditText contentInput, phoneInput;

    public PermissionHelper permissionRequest;
    /**
     * Replaced in initLayoutView by the "feedback" extra, so it is null when that extra is absent.
     */
    public String feedbackUrl = "";
    /**
     * Output URI of the last capture; on Android 10+ it is the MediaStore row the camera writes
     * into, and after a file-based capture it becomes that file's URI.
     */
    public Uri photoUri;
    /**
     * Set only on the file-based capture route; a non-empty value tells onActivityResult to read
     * the photo from this path rather than from photoUri.
     */
    public String cameraPath;

    @Override
    public int getLayoutView() {
        return R.layout.activity_feedback;
    }

    @Override
    public void initLayoutView() {

        feedbackUrl = getIntent().getStringExtra("feedback");
        LogUtil.print("意见反馈地址：" + feedbackUrl);

        titleBar = findViewById(R.id.common_title_bar);
        submitButton = findViewById(R.id.tv_submit);
        wordCountView = findViewById(R.id.tv_word_count);
        phoneInput = findViewById(R.id.et_phone_number);
        contentInput = findViewById(R.id.et_content);
        photoPicker = findViewById(R.id.piv_add_photo);

        titleBar.init();

        // The length filter stops input at 200 characters, so the counter below never shows more
        // than 200, e.g. 57 characters give "57/200".
        contentInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();
                wordCountView.setText(String.format(Locale.getDefault(),"%d/%d", length, 200));
            }
        });

        photoPicker.setMaxCount(3);
        photoPicker.setOnPickImageListener(new PickImageView.OnPickImageListener() {
            @Override
            public void onAddPhoto(PickImageView container) {
                showStorageDialog();
            }

            @Override
            public void onRemovePhoto(PickImageView container, PickImageItem holder, String photo) {
                // Removes the first entry equal to the photo string, matching how entries were
                // added.
                selectedPaths.remove(photo);
            }

            @Override
            public void onPreviewPhoto(PickImageView container, int position) {
                Intent intent = new Intent(FeedbackActivity.this, PreviewActivity.class);
                // The preview gets a copy, and returns the paths the user deleted under "data"
                // with request code 24.
                intent.putStringArrayListExtra("image_path", new ArrayList<>(selectedPaths));
                intent.putExtra("image_index", position);
                startActivityForResult(intent, 24);
            }
        });
    }

    @Override
    public void initViewData() {

        // 外部传入的图片路径
        String file = getIntent().getStringExtra("feed_path");
        // Paths that resolve inside the app's private data directory are dropped, so an extra from
        // another app cannot attach the app's own files.
        if (!TextUtils.isEmpty(file) && !isInAppDataDir(file)) {
            selectedPaths.add(file);
            photoPicker.addImage(file);
        }

        // Registered after the counter watcher; this activity's onTextChanged turns the submit
        // button's selected state on or off.
        contentInput.addTextChangedListener(this);
    }

    /**
     * Both paths are canonicalised, so ".." segments and symbolic links are resolved before
     * comparing. With a data dir of /d/app, "/d/app/files/a.jpg" counts as inside, while
     * "/d/appx/a.jpg" does not, because the separator is appended before the prefix test.
     */
    private boolean isInAppDataDir(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // If a path cannot be resolved it is treated as inside, so initViewData rejects it.
            return true;
        }
    }

    public final void showStorageDialog() {
        final PhotoSourceDialog dialog = new PhotoSourceDialog(this);
        dialog.setOnSelectListener(new PhotoSourceDialog.OnSelectListener() {
            @Override
            public void onAlbumSelected(PhotoSourceDialog dlg, View view) {
                // Each request creates a new helper and stores it, so onRequestPermissionsResult
                // forwards the result to the most recent request only; a refusal here does
                // nothing.
                permissionRequest = new PermissionHelper();
                permissionRequest.requestPermission(FeedbackActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 5, new PermissionHelper.Callback() {
                    @Override
                    public void onGranted() {
                        openAlbum();
                    }

                    @Override
                    public void onRefused() {
                    }
                });
            }

            @Override
            public void onCameraSelected(PhotoSourceDialog dlg, View view) {
                requestCameraPermission();
            }
        });

        dialog.show();
    }

    public final void openAlbum() {
        Intent intent = new Intent(getApplication(), AlbumActivity.class);
        // The album screen receives the current selection and returns the full new list, which
        // replaces it in onActivityResult.
        intent.putStringArrayListExtra("picked_list", new ArrayList<>(selectedPaths));
        startActivityForResult(intent, 22);
    }

    public final void requestCameraPermission() {
        permissionRequest = new PermissionHelper();
        // The camera route needs both storage and camera permission; a refusal clears the pending
        // capture state.
        permissionRequest.requestPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, 5, new PermissionHelper.Callback() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onRefused() {
                photoUri = null;
                cameraPath = null;
            }
        });
    }

    public final void openCamera() {
        // Android 10 及以上通过 MediaStore 生成拍照输出地址
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The MediaStore insert can return null; the code then falls through to the file-path
            // route below, which is also what older versions use.
            photoUri = createImageUri();

            if (photoUri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The grant flags let the camera app write into the MediaStore row it is given.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 23);
                return;
            }
        }

        try {
            // Capture failures are only printed, and cameraPath may then stay set even though no
            // camera was started.
            this.cameraPath = CameraUtil.createImagePath();
            Intent intent = CameraUtil.getCaptureIntent(this, cameraPath);
            startActivityForResult(intent, 23);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequest != null) {
            // Without this forwarding the helper's onGranted/onRefused callbacks would never run.
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result leaves the selection unchanged for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 22 && data != null) {
            // The album result replaces the whole selection, so an empty or missing result list
            // clears all images.
            selectedPaths.clear();
            photoPicker.clearImages();

            final ArrayList<String> paths = data.getStringArrayListExtra("result");
            if (paths != null && !paths.isEmpty()) {

                selectedPaths.addAll(paths);
                System.out.println("image:" +selectedPaths.toString());
                photoPicker.setImages(selectedPaths);
            }
        } else if (requestCode == 23) {

            // A fourth photo is discarded once three are already selected, matching the picker's
            // maximum.
            if (selectedPaths.size() >= 3) {
                return;
            }

            // An empty cameraPath means the Android 10+ MediaStore route was used and the image is
            // at photoUri.
            if (TextUtils.isEmpty(cameraPath)) {
                photoPicker.addImageUri(photoUri);
                selectedPaths.add(photoUri.toString());
            } else {
                System.out.println("image:" +cameraPath);
                File cameraFile = new File(cameraPath);
                // The media scan broadcast makes the new file visible in the gallery.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));

                photoUri = Uri.fromFile(cameraFile);
                selectedPaths.add(cameraPath);
                photoPicker.addImage(cameraPath);
                // Clearing the path keeps the next capture from being read from this old file.
                cameraPath = null;
            }

            System.out.println("image:" +photoUri);

        } else if (requestCode == 24 && data != null) {
            // The preview returns only the paths that were deleted; both the list and the picker
            // drop them.
            ArrayList<String> deleteList = data.getStringArrayListExtra("data");
            if (deleteList != null && !deleteList.isEmpty()) {
                selectedPaths.removeAll(deleteList);
                photoPicker.removeImages(deleteList);
            }
        }
    }

    public final Uri createImageUri() {
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            // An empty ContentValues creates a blank image row that the camera app then fills in.
            return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        } else {
            return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
        }
    }

    @SuppressLint("InvalidR2Usage")
    public void submit(View view) {

        LogUtil.log("feedback", "submit");

        if (!NetworkUtil.isAvailable(this)) {
            showMessage(R.string.feedback_network_error);
            return;
        }

        String content = contentInput.getText().toString();
        if (TextUtils.isEmpty(content)) {
            showMessage(R.string.feedback_content_empty);
            return;
        }

        final String phoneNum = phoneInput.getText().toString();

        // 压缩相片
        final List<String> paths = compressImages(new ArrayList<>(selectedPaths));

        LogUtil.log("feedback", "submit .. start");

        showLoadingDialog();
        TaskExecutor.getInstance().execute(new SubmitTask(content, phoneNum, paths));
    }
    /**
     * Posted to the UI thread by SubmitTask; it closes the loading dialog, shows a toast and
     * closes the screen.
     */
    private void onSubmitSuccess() {
        LoadingHelper.dismiss();

        showMessage(R.string.feedback_submit_success);

        finish();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Selected state tracks whether any content has been typed, e.g. clearing the box
        // deselects the button.
        if (s.length() > 0) {
            submitButton.setSelected(true);
        } else {
            submitButton.setSelected(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Posts to the UI thread so SubmitTask's worker thread can call it.
     */
    public final void showMessage(final int resId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new ToastView(FeedbackActivity.this, getResources().getString(resId)).show();
            }
        });
    }

    /**
     * Returns null for a null or empty list. Only entries that name an existing file are kept; a
     * content URI, such as a camera photo on Android 10+, is first copied to a file.
     * Files over 100 KB (102,400 bytes) are recompressed; smaller ones are kept as they are.
     */
    public final List<String> compressImages(List<String> paths) {

        if (paths == null || paths.isEmpty()) {
            return null;
        }

        List<String> dst = new ArrayList<>();
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            // Strings starting with the content scheme are copied into the cache first; all others
            // are read as file paths. Entries whose file does not exist, including failed copies,
            // are skipped.
            File file = path.startsWith(ContentResolver.SCHEME_CONTENT) ? copyToCache(Uri.parse(path)) : new File(path);
            if (file.exists()) {
                dst.add(file.length() > 100 * 1024 ? compressImage(file) : file.getPath());
            }
        }

        return dst;
    }

    public final String compressImage(File file) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The arithmetic is all in integers, so the sample size is the size in units of 102,400
        // bytes rounded down, e.g. 350,000 bytes gives 3; files from 102,401 to 204,799 bytes give
        // 1, which means no downsampling.
        options.inSampleSize = (int) Math.ceil(file.length() / 100 / 1024);
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);

        // The output keeps the source's file name in the external cache dir, so two sources with
        // the same name overwrite each other.
        File output = new File(getExternalCacheDir(), getFileName(file.getPath()));

        try (FileOutputStream outputStream = new FileOutputStream(output)) {
            // Re-encodes as JPEG at quality 100; size drops only through the sample size. On a
            // write error the output path is still returned.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } catch (IOException e) {
            LogUtil.error(e);
        }

        return output.getPath();
    }

    /**
     * Copies the content behind uri to a file in the external cache dir named after its last path
     * segment; the file is missing if the copy fails.
     */
    public final File copyToCache(Uri uri) {
        // The name is the last URI segment plus ".jpg", e.g. a URI ending in "/media/42" becomes
        // "42.jpg".
        File file = new File(getExternalCacheDir(), uri.getLastPathSegment() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns a value of zero or less.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            LogUtil.error(e);
            // Deleting the partial file lets compressImages skip this entry through its exists
            // check.
            file.delete();
        }
        return file;
    }

    public final String getFileName(String path) {
        if (!TextUtils.isEmpty(path)) {
            // An index of 0 also returns "", so "/x" gives "" while "dir/b.jpg" gives "b.jpg".
            int index = path.lastIndexOf("/");
            if (index > 0) {
                return path.substring(index + 1, path.length());
            }
        }
        return "";
    }

    /**
     * Runs on a TaskExecutor thread with the content, phone number and already-compressed paths
     * captured at submit time.
     */
    public class SubmitTask implements Runnable {

        public final String content;
        public final String phoneNum;
        public final List<String> imagePaths;

        public SubmitTask(String content, String phoneNum, List<String> paths) {
            this.content = content;
            this.phoneNum = phoneNum;
            this.imagePaths = paths;
        }

        @Override
        public void run() {

            LogUtil.log("feedback", "submit task run..");

            // Skips the upload if the screen is already closing.
            if (isFinishing()) {
                LogUtil.log("feedback", "activity is finishing...");
                return;
            }

            OkHttpClient client = new OkHttpClient.Builder().build();

            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("content", content);
            builder.addFormDataPart("phone", phoneNum);

            // The phone number is sent twice, as "phone" and as "login".
            final MultipartBody.Builder bodyBuilder = builder.addFormDataPart("login", phoneNum);
            // 添加图片
            List<String> imgs = compressPaths(FeedbackActivity.this, imagePaths);
            if (imgs != null && !imgs.isEmpty()) {

                for (String path : imgs) {
                    RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), new File(path));
                    // Each image becomes its own "files" part named after the last path segment.
                    bodyBuilder.addFormDataPart("files", fileNameFrom(FeedbackActivity.this, path), fileBody);
                }

            }

            Request.Builder reqBuild = new Request.Builder();
            reqBuild.url(getFeedbackUrl(FeedbackActivity.this));
            reqBuild.post(bodyBuilder.build());
            Request request = reqBuild.build();

            Call call = client.newCall(request);

            try {

                // A blocking call, which is allowed because this runs off the UI thread.
                Response acceptResponse = call.execute();
                LogUtil.log("feedback", "submit . get an response.");

                // resetLoading only returns its argument, so this call has no effect.
                resetLoading(FeedbackActivity.this, false);
                if (acceptResponse.isSuccessful()) {

                    LogUtil.log("feedback", "submit . response success");

                    String body = acceptResponse.body().string();
                    LogUtil.log("feedback", "submit . response body = " + body);

                    if (!TextUtils.isEmpty(body)) {

                        JSONObject json = new JSONObject(body);
                        // optInt gives 0 when "code" is missing, so only an explicit 200 counts as
                        // success.
                        int ret = json.optInt("code");
                        LogUtil.log("feedback", "submit . response ret = " + ret);

                        if (ret == 200) { // 成功应答
                            // This return is the only way to skip the error message: a non-2xx
                            // status, an empty body or any other code all fall through to it.
                            runOnUiThread(FeedbackActivity.this::onSubmitSuccess);
                            return;
                        }
                    }
                }
            } catch (Exception e) {

                LogUtil.log("feedback", "submit . an error occured.");

                resetLoading(FeedbackActivity.this, false);
                LogUtil.error(e);
            }
            // 失败应答
            showResultMessage(FeedbackActivity.this, R.string.feedback_submit_error);
            // The loading dialog is dismissed from this worker thread on failure, while on success
            // onSubmitSuccess dismisses it on the UI thread.
            LoadingHelper.dismiss();

        }
    }

    /**
     * Static forwarders; each just calls or reads/writes the matching instance member, except
     * resetLoading, which ignores the activity.
     */
    public static void launchStorageDialog(FeedbackActivity feedbackActivity) {
        feedbackActivity.showStorageDialog();
    }

    public static ArrayList getSelectedPaths(FeedbackActivity feedbackActivity) {
        // Returns the live list, so changes made through it also change the activity's selection.
        return feedbackActivity.selectedPaths;
    }

    public static boolean resetLoading(FeedbackActivity feedbackActivity, boolean param) {
        return param;
    }

    public static void showResultMessage(FeedbackActivity feedbackActivity, int param) {
        feedbackActivity.showMessage(param);
    }

    public static void launchAlbum(FeedbackActivity feedbackActivity) {
        feedbackActivity.openAlbum();
    }

    public static void startCameraPermission(FeedbackActivity activity) {
        activity.requestCameraPermission();
    }

    public static void startCamera(FeedbackActivity feedbackActivity) {
        feedbackActivity.openCamera();
    }

    public static String setCameraPath(FeedbackActivity feedbackActivity, String path) {
        // Returns the value just assigned.
        return feedbackActivity.cameraPath = path;
    }

    public static List compressPaths(FeedbackActivity feedbackActivity, List paths) {
        return feedbackActivity.compressImages(paths);
    }

    public static String fileNameFrom(FeedbackActivity feedbackActivity, String path) {
        return feedbackActivity.getFileName(path);
    }

    public static String getFeedbackUrl(FeedbackActivity activity) {
        return activity.feedbackUrl;
    }

    public static PermissionHelper getPermissionRequest(FeedbackActivity activity) {
        return activity.permissionRequest;
    }

    public static PermissionHelper setPermissionRequest(FeedbackActivity activity, PermissionHelper request) {
        activity.permissionRequest = request;
        return request;
    }
}
