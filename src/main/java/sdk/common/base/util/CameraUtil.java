package sdk.common.base.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.pelvovel.lg.base.BtctApplication;

import java.io.File;

/**
 * Paths and intents for taking a photo with the system camera.
 */
public class CameraUtil {

    /**
     * A new .jpg path in the app's external pictures dir, or its cache dir when no external storage
     * is available.
     */
    public static String createImagePath() {
        Context context = BtctApplication.getAppContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }

    public static Intent getCaptureIntent(Context context, String path) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        return intent;
    }
}
