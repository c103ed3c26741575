/*
 * Robolectric tests for an image loader, a click throttle and a parcel codec. load drives a Glide
 * request to completion by idling the main looper until its future is done, then checks the
 * bitmap's size, its red centre and its clear top corners. The parcel tests write fields with
 * setOutputField and closeField, read them back with readField, and check that absent field ids
 * return false without disturbing the fields that follow.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import app.image.ImageLoader;
import app.ui.click.ThrottledClickListener;
import app.parcel.VersionedParcelParcel;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    /**
     * Submits the request at w by h and polls every 10 ms for up to 10 seconds. Each pass idles
     * the main looper so that work Glide posts there can run.
     */
    private static Bitmap load(RequestBuilder<Drawable> rb, int w, int h) throws Exception {
        FutureTarget<Drawable> f = rb.submit(w, h);
        for (long end = System.currentTimeMillis() + 10000; !f.isDone(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap b = ((BitmapDrawable) f.get()).getBitmap();
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        // A red centre and transparent top corners show that the corners were cut away while the
        // middle kept the source colour.
        assertEquals(Color.RED, b.getPixel(w / 2, h / 2));
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(0, Color.alpha(b.getPixel(w - 1, 0)));
        return b;
    }

    /**
     * An opaque red ARGB_8888 bitmap of the given size, used as the input for each loader check.
     */
    private static Bitmap red(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedLoadersClearCornersKeepSizeAndCentre() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // A 120x90 source is loaded into 60x60. load already checks the top corners; these two
        // lines check the bottom ones, so all four corners must be clear.
        Bitmap r = load(ImageLoader.loadRounded(ctx, red(120, 90), false), 60, 60);
        assertEquals(0, Color.alpha(r.getPixel(0, 59)));
        assertEquals(0, Color.alpha(r.getPixel(59, 59)));
        // The rounded-rect loader at 80x200 clears the top corners, which load checks, but must
        // keep both bottom corners red.
        Bitmap rr = load(ImageLoader.loadRoundedRect(ctx, red(80, 200), false), 80, 200);
        assertEquals(Color.RED, rr.getPixel(0, 199));
        assertEquals(Color.RED, rr.getPixel(79, 199));
    }

    @Test
    public void throttledClickIgnoresSecondClickUntilPostedTaskRuns() {
        // The static enabled flag is set first, since the test expects throttling to be in effect.
        ThrottledClickListener.enabled = true;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(a);
        a.setContentView(v);
        // The count is held in an array so the anonymous listener can change it.
        int[] n = {0};
        v.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                n[0]++;
            }
        });
        // Two clicks with nothing run on the main looper between them count only once. After
        // idling runs the posted task, a third click counts again.
        v.performClick();
        v.performClick();
        assertEquals(1, n[0]);
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        assertEquals(2, n[0]);
    }

    @Test
    public void parcelCodecReadsBackFieldsAndSkipsMissing() {
        Parcel p = Parcel.obtain();
        VersionedParcelParcel w = new VersionedParcelParcel(p);
        // Fields 1 to 4, 6 and 7 are written, and field 5 is skipped. Field 4 holds two byte
        // arrays, the second of them null.
        w.setOutputField(1); w.writeInt(7);
        w.setOutputField(2); w.writeString("s");
        w.setOutputField(3); w.writeBoolean(true);
        w.setOutputField(4); w.writeByteArray(new byte[] {1, 2}); w.writeByteArray(null);
        w.setOutputField(6); w.writeCharSequence("cs");
        w.setOutputField(7); w.writeParcelable(new Point(3, 4));
        w.closeField();
        // Rewinds the Parcel so a second codec reads the same bytes from the start.
        p.setDataPosition(0);
        VersionedParcelParcel r = new VersionedParcelParcel(p);
        assertTrue(r.readField(1)); assertEquals(7, r.readInt());
        assertTrue(r.readField(2)); assertEquals("s", r.readString());
        assertTrue(r.readField(3)); assertTrue(r.readBoolean());
        assertTrue(r.readField(4)); assertTrue(Arrays.equals(new byte[] {1, 2}, r.readByteArray())); assertEquals(null, r.readByteArray());
        // Absent field 5 returns false, and the read of field 6 that follows must still succeed.
        assertFalse(r.readField(5));
        assertTrue(r.readField(6)); assertEquals("cs", r.readCharSequence().toString());
        assertTrue(r.readField(7)); assertEquals(new Point(3, 4), r.readParcelable());
        // Field 8 lies past the last field written.
        assertFalse(r.readField(8));
        // recycle returns the Parcel taken with obtain to its pool.
        p.recycle();
    }

    @Test
    public void subParcelEndsWithItsField() {
        Parcel p = Parcel.obtain();
        VersionedParcelParcel w = new VersionedParcelParcel(p);
        w.setOutputField(1);
        // The sub-parcel writes inside field 1 of the outer parcel. Outer field 2 is written after
        // the nested data, and the outer reader must still find it there.
        VersionedParcelParcel c = (VersionedParcelParcel) w.createSubParcel();
        c.setOutputField(1); c.writeString("in");
        c.closeField();
        w.setOutputField(2); w.writeInt(9);
        w.closeField();
        p.setDataPosition(0);
        VersionedParcelParcel r = new VersionedParcelParcel(p);
        assertTrue(r.readField(1));
        VersionedParcelParcel sub = (VersionedParcelParcel) r.createSubParcel();
        assertTrue(sub.readField(1)); assertEquals("in", sub.readString());
        // The nested reader stops at the end of its own data: field 2 belongs to the outer parcel,
        // so sub.readField(2) is false while r.readField(2) finds it.
        assertFalse(sub.readField(2));
        assertTrue(r.readField(2)); assertEquals(9, r.readInt());
        p.recycle();
    }
}
