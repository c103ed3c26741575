/*
 * Runs the app's launch sequence under Robolectric with native graphics and saves a PNG of each
 * screen reached. start follows each activity started by the current one, building it from the
 * started intent, until a dialog shows or nothing new starts within 10 s, and stops the server in
 * finally. waitFor idles the main looper in 50 ms steps to catch the next started activity, and
 * shot renders a view at 720x1280 into target/screens. File names carry a step prefix: 1 for the
 * launcher, 2 for each later activity, 3 for the dialog.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelvovel.lg.ui.activity.Btct0neSplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The start command (README): the stub server on 127.0.0.1:8360 (the address of the shipped
 * config), the launcher activity under Robolectric, then each activity it starts, until the
 * welcome screen shows its privacy dialog. A PNG of each screen goes to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Fixed port 8360 because, unlike TestServer, nothing here rewrites the shipped config's
        // address.
        StubServer server = StubServer.start(8360);
        try {
            Activity activity = Robolectric.setupActivity(Btct0neSplashActivity.class);
            shot(activity.getWindow().getDecorView(), "1-" + activity.getClass().getSimpleName());
            Intent next;
            while ((next = waitFor(activity)) != null) {
                // The started intent is passed on so its extras reach the new activity; asSubclass
                // throws if the named class is not an Activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Idles for up to 10 s while no dialog exists, ending early once one does.
                for (long end = System.currentTimeMillis() + 10000; ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end; Thread.sleep(50)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
                shot(activity.getWindow().getDecorView(), "2-" + activity.getClass().getSimpleName());
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null) {
                    shot(dialog.getWindow().getDecorView(), "3-" + dialog.getClass().getSimpleName());
                    break;
                }
            }
        } finally {
            // Stopped in finally so the fixed port is freed even when a step throws.
            server.stop();
        }
    }

    /** The activity that activity starts within 10 s, or null. */
    private static Intent waitFor(Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void shot(View view, String name) throws Exception {
        // Exact measure specs force the full 720x1280 size whatever the view's layout parameters.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + name + ".png");
    }
}
