package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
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
import b.w.b_2;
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

    private static Bitmap load(RequestBuilder<Drawable> rb, int w, int h) throws Exception {
        FutureTarget<Drawable> f = rb.submit(w, h);
        for (long end = System.currentTimeMillis() + 10000; !f.isDone(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap b = ((BitmapDrawable) f.get()).getBitmap();
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        assertEquals(Color.RED, b.getPixel(w / 2, h / 2));
        assertEquals(0, Color.alpha(b.getPixel(0, 0)));
        assertEquals(0, Color.alpha(b.getPixel(w - 1, 0)));
        return b;
    }

    private static Bitmap red(int w, int h) {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        return b;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void roundedLoadersClearCornersKeepSizeAndCentre() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Bitmap r = load(ImageLoader.loadRounded(ctx, red(120, 90), false), 60, 60);
        assertEquals(0, Color.alpha(r.getPixel(0, 59)));
        assertEquals(0, Color.alpha(r.getPixel(59, 59)));
        Bitmap rr = load(ImageLoader.loadRoundedRect(ctx, red(80, 200), false), 80, 200);
        assertEquals(Color.RED, rr.getPixel(0, 199));
        assertEquals(Color.RED, rr.getPixel(79, 199));
    }

    @Test
    public void throttledClickIgnoresSecondClickUntilPostedTaskRuns() {
        ThrottledClickListener.enabled = true;
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        View v = new View(a);
        a.setContentView(v);
        int[] n = {0};
        v.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onSingleClick(View view) {
                n[0]++;
            }
        });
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
        b_2 w = new b_2(p);
        w.w(1); w.E(7);
        w.w(2); w.I("s");
        w.w(3); w.y(true);
        w.w(4); w.A(new byte[] {1, 2}); w.A(null);
        w.w(6); w.C("cs");
        w.w(7); w.G(new Point(3, 4));
        w.a();
        p.setDataPosition(0);
        b_2 r = new b_2(p);
        assertTrue(r.m(1)); assertEquals(7, r.o());
        assertTrue(r.m(2)); assertEquals("s", r.s());
        assertTrue(r.m(3)); assertTrue(r.g());
        assertTrue(r.m(4)); assertTrue(Arrays.equals(new byte[] {1, 2}, r.i())); assertEquals(null, r.i());
        assertFalse(r.m(5));
        assertTrue(r.m(6)); assertEquals("cs", r.k().toString());
        assertTrue(r.m(7)); assertEquals(new Point(3, 4), r.q());
        assertFalse(r.m(8));
        p.recycle();
    }

    @Test
    public void subParcelSharesCachesAndEndsWithItsField() {
        Parcel p = Parcel.obtain();
        b_2 w = new b_2(p);
        w.w(1);
        b_2 c = (b_2) w.b();
        c.w(1); c.I("in");
        c.a();
        w.w(2); w.E(9);
        w.a();
        p.setDataPosition(0);
        b_2 r = new b_2(p);
        assertTrue(r.m(1));
        b_2 sub = (b_2) r.b();
        assertSame(r.a, sub.a); assertSame(r.b, sub.b); assertSame(r.c, sub.c);
        assertTrue(sub.m(1)); assertEquals("in", sub.s());
        assertFalse(sub.m(2));
        assertTrue(r.m(2)); assertEquals(9, r.o());
        p.recycle();
    }
}
