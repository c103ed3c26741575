package com.pelvovel.lg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Btct0neSplashActivityTest {

    /** Idles the main looper until the activity has started another one, at most 10 s. */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        throw new AssertionError("no activity started");
    }

    @Test
    public void firstLaunchWaitsThenStoresFlagAndLaterLaunchGoesStraightOn() throws Exception {
        Btct0neSplashActivity first = Robolectric.setupActivity(Btct0neSplashActivity.class);
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        long start = System.currentTimeMillis();
        Intent next = nextStarted(first);
        assertTrue(System.currentTimeMillis() - start > 3000);
        assertEquals(BtctwelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", false));

        Btct0neSplashActivity later = Robolectric.setupActivity(Btct0neSplashActivity.class);
        assertEquals(BtctwelcomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }
}
