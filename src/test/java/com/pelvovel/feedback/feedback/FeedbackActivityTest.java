/*
 * Drives FeedbackActivity under Robolectric against the shared stub server, checking submission,
 * input checks, camera capture, image compression and path filtering. Each test builds the
 * activity through open, which passes the upload address and an optional preselected path as
 * intent extras. Tests then set the activity's fields directly and call submit or its helpers. The
 * stub server lives for the whole sandbox and keeps earlier tests' submissions, so recorded
 * feedbacks are looked up by their content. Asynchronous results are awaited with
 * TestServer.await, which idles the main looper until a condition holds.
 */
package com.pelvovel.feedback.feedback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    /**
     * Application context, used only to resolve string resources and app directories.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Calling TestServer.server() also rewrites the cached config to the stub's port, so the
     * returned address and the app's config agree.
     */
    static String url(String path) throws Exception {
        return "http://127.0.0.1:" + TestServer.server().port() + path;
    }

    /**
     * Either argument may be null; setup() runs the activity through create, start and resume, so
     * its views exist when this returns.
     */
    static FeedbackActivity open(String url, String feedPath) {
        Intent i = new Intent().putExtra("feedback", url).putExtra("feed_path", feedPath);
        return Robolectric.buildActivity(FeedbackActivity.class, i).setup().get();
    }

    String text(int res) {
        return ctx.getString(res);
    }

    @Test
    public void submitSendsContentPhoneAndPhoto() throws Exception {
        // A 3-byte file in the external files directory, outside the app's internal data, so the
        // test expects it to be accepted as the preselected path.
        File photo = new File(ctx.getExternalFilesDir(null), "shot.jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        // Fetched before getUrlPath so the config lookup already points at the stub's port.
        StubServer server = TestServer.server();
        FeedbackActivity a = open(BtctConfigUtil.instance().getUrlPath("feedback"), photo.getPath());
        assertEquals(Collections.singletonList(photo.getPath()), a.selectedPaths);
        a.contentInput.setText("闪退了");
        a.phoneInput.setText("13800000000");
        // The content has three characters, so the counter reads 3 against the limit of 200.
        assertEquals("3/200", a.wordCountView.getText().toString());
        assertTrue(a.submitButton.isSelected());

        a.submit(a.submitButton);
        // The loading dialog must be showing right after submit; the await below then needs both
        // the finish and its dismissal.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        TestServer.await(() -> a.isFinishing() && !loading.isShowing());
        Map<String, String> sent = server.feedbacks().stream()
                .filter(m -> m.get("content").equals("闪退了")).findFirst().get();
        assertEquals("13800000000", sent.get("phone"));
        // Only the file name is recorded, not the full path.
        assertEquals("shot.jpg", sent.get("files"));
        assertEquals(text(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitStopsWithoutContentOrNetwork() throws Exception {
        FeedbackActivity a = open(url("/feedback/submit"), null);
        a.submit(a.submitButton);
        assertEquals(text(R.string.feedback_content_empty), ShadowToast.getTextOfLatestToast());
        a.contentInput.setText("x");
        // With no active network the connectivity check fails even though content is now present.
        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        a.submit(a.submitButton);
        assertEquals(text(R.string.feedback_network_error), ShadowToast.getTextOfLatestToast());
        // No loading dialog means neither rejected submit reached the request stage.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void submitReportsAnswerOtherThan200() throws Exception {
        // A path the stub does not serve, so the reply is not 200.
        FeedbackActivity a = open(url("/feedback/missing"), null);
        a.contentInput.setText("x");
        a.submit(a.submitButton);
        TestServer.await(() -> text(R.string.feedback_submit_error).equals(ShadowToast.getTextOfLatestToast()));
        // Idling 3 s more checks that no delayed step finishes the activity or replaces the error
        // toast afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(a.isFinishing());
        assertEquals(text(R.string.feedback_submit_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cameraPhotoOfAndroid10IsUploaded() throws Exception {
        StubServer server = TestServer.server();
        FeedbackActivity a = open(url("/feedback/submit"), null);
        a.openCamera();
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Registers two bytes under photoUri so the content resolver can open it when the capture
        // result arrives, as the camera app would have written there.
        shadowOf(a.getContentResolver()).registerInputStream(a.photoUri, new ByteArrayInputStream(new byte[] {4, 5}));
        shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
        a.contentInput.setText("拍照");
        a.submit(a.submitButton);
        TestServer.await(a::isFinishing);
        Map<String, String> sent = server.feedbacks().stream()
                .filter(m -> m.get("content").equals("拍照")).findFirst().get();
        // The uploaded name is the URI's last path segment plus ".jpg".
        assertEquals(a.photoUri.getLastPathSegment() + ".jpg", sent.get("files"));
    }

    @Test
    public void compressImagesRecompressesOnlyLargeFiles() throws Exception {
        // No address or path is needed, because only compressImages and getFileName are used.
        FeedbackActivity a = open(null, null);
        File small = new File(ctx.getFilesDir(), "small.jpg");
        Files.write(small.toPath(), new byte[100]);
        // 300x300 random pixels are 90000 pixels, about 270000 raw RGB bytes that PNG can hardly
        // shrink, so the file ends up above the 102400 bytes checked below.
        BufferedImage noise = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        Random r = new Random(1);
        for (int i = 0; i < 90000; i++) noise.setRGB(i % 300, i / 300, r.nextInt());
        File big = new File(ctx.getFilesDir(), "big.png");
        ImageIO.write(noise, "png", big);
        assertTrue(big.length() > 100 * 1024);

        // Expected: the 100-byte file kept as is, the empty string and the nonexistent path
        // dropped, the big file re-encoded into the external cache directory under the same name,
        // in input order.
        List<String> out = a.compressImages(Arrays.asList(small.getPath(), "", "/no/such.jpg", big.getPath()));
        File compressed = new File(a.getExternalCacheDir(), "big.png");
        assertEquals(Arrays.asList(small.getPath(), compressed.getPath()), out);
        assertTrue(compressed.length() > 0);
        assertEquals("a.jpg", a.getFileName("/sdcard/DCIM/a.jpg"));
        // The test expects an empty name for a file directly under the root.
        assertEquals("", a.getFileName("/a.jpg"));
    }

    @Test
    public void feedPathInsideAppDataIsNotAdded() {
        // "files/../x.jpg" resolves into the app's data directory one level above files; the test
        // expects it rejected despite the "..".
        File inside = new File(ctx.getFilesDir(), "../x.jpg");
        assertTrue(open(null, inside.getPath()).selectedPaths.isEmpty());
    }
}
