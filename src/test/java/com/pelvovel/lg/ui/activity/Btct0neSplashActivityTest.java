/*
 * Launches the splash activity twice in one sandbox to check the first-launch delay and the stored
 * flag that skips it. The first launch starts nothing at once and, after more than 3 s of idling,
 * starts the welcome activity, sets "first" in the "first" preferences and finishes. The second
 * launch finds that flag and starts the welcome activity during setup.
 */
package com.pelvovel.lg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.pelvovel.lg.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Btct0neSplashActivityTest {

    @Test
    public void firstLaunchWaitsThenStoresFlagAndLaterLaunchGoesStraightOn() throws Exception {
        Btct0neSplashActivity first = Robolectric.setupActivity(Btct0neSplashActivity.class);
        assertEquals(null, shadowOf(first).getNextStartedActivity());
        long start = System.currentTimeMillis();
        // A one-element array lets the lambda keep the found intent, since captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
        assertTrue(System.currentTimeMillis() - start > 3000);
        assertEquals(BtctwelcomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(first.getSharedPreferences("first", Context.MODE_PRIVATE).getBoolean("first", false));
        assertTrue(first.isFinishing());

        // No await here: the test expects the start to happen within setup itself.
        Btct0neSplashActivity later = Robolectric.setupActivity(Btct0neSplashActivity.class);
        assertEquals(BtctwelcomeActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
