/*
 * Exercises the welcome activity's privacy dialog and the config update that
 * BtctHttpPresenterBtrd.getFilePath performs against the stub server. launch waits until the
 * activity either shows a new dialog or finishes, and consent reads the stored answer, so tests
 * can take the accept or refuse path and then relaunch to see what was remembered. update runs one
 * getFilePath call with counting callbacks and requires exactly one callback, while served builds
 * a config body from the loaded one with a chosen companyId. setUp offers an empty config as
 * version "1", and tearDown rewrites the cached config through TestServer because several tests
 * change or replace the loaded config.
 */
package com.pelvovel.lg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;
import com.pelvovel.lg.changePackage.util.BtctGTConfig;
import com.pelvovel.lg.changePackage.util.BtctHttpPresenterBtrd;
import com.pelvovel.lg.changePackage.util.BtctMvpRequestStatus;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.privacyview.TermsActivity;
import com.pelvovel.lg.webview.BtctWebViewActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BtctwelcomeActivityTest {
    StubServer server;
    /**
     * Incremented by update's callbacks and reset at the start of each update.
     */
    int successes, failures;

    @Before
    public void setUp() throws Exception {
        server = TestServer.server();
        server.setConfig("1", "{}");
    }

    @After
    public void tearDown() throws Exception {
        TestServer.server();
    }

    /** Launches the welcome screen and waits for its privacy dialog, or for it to finish. */
    BtctwelcomeActivity launch() throws Exception {
        // Without this, the dialog left by an earlier launch would satisfy the wait at once.
        Dialog before = ShadowDialog.getLatestDialog();
        BtctwelcomeActivity activity = Robolectric.setupActivity(BtctwelcomeActivity.class);
        TestServer.await(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != before);
        return activity;
    }

    boolean consent(Activity activity) {
        return activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).getBoolean("sp_privacy", false);
    }

    @Test
    public void enterStoresConsentAndOpensMainAndClausesOpenTheirPages() throws Exception {
        BtctwelcomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView tips = dialog.findViewById(R.id.tv_privacy_tips);
        // The tips text carries two clickable clauses: the first opens the terms screen, the
        // second opens a web page on the privacy policy address.
        ClickableSpan[] clauses = ((Spanned) tips.getText()).getSpans(0, tips.length(), ClickableSpan.class);
        assertEquals(2, clauses.length);
        clauses[0].onClick(tips);
        assertEquals(TermsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clauses[1].onClick(tips);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertEquals(BtctApi.Btct_BASE_URL_DE + BtctApi.BTCT_PRIVACY_POLICY, url);
        // Fetches that address directly from the stub to check it serves a page containing the
        // expected phrase.
        assertTrue(new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string().contains("隐私政策"));

        dialog.findViewById(R.id.btn_enter).performClick();
        assertTrue(consent(activity));
        assertEquals(BtctMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // With consent stored, the second launch goes straight to the main screen without a
        // dialog.
        BtctwelcomeActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(BtctMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitStoresRefusalAndClosesAndTheNextLaunchAsksAgain() throws Exception {
        BtctwelcomeActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_exit).performClick();
        assertFalse(consent(activity));
        // A refusal stores the activity's installTime under "sp_version_code".
        assertEquals(activity.installTime, activity.getSharedPreferences("privacy", Context.MODE_PRIVATE).getLong("sp_version_code", -1));
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        BtctwelcomeActivity again = launch();
        assertFalse(again.isFinishing());
        // The relaunch must show a new dialog, not the earlier one.
        assertTrue(ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
    }

    void update() throws Exception {
        successes = failures = 0;
        // A plain Activity supplies the context that getFilePath needs.
        Activity activity = Robolectric.setupActivity(Activity.class);
        new BtctHttpPresenterBtrd(new BtctMvpRequestStatus() {
            public void successShow(int flag) {
                successes++;
            }

            public void failShow(int flag) {
                failures++;
            }
        }).getFilePath(activity, true);
        TestServer.await(() -> successes + failures > 0);
        // One more idle after the first callback lets a second one surface, so the count check
        // below catches a double callback.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, successes + failures);
    }

    String served(int companyId) throws Exception {
        // The loaded config with companyId and agCode replaced; "fresh" shows whether the body was
        // saved and loaded.
        return new JSONObject(BtctConfigUtil.instance().urlJsonStr).put("companyId", companyId).put("agCode", "fresh").toString();
    }

    @Test
    public void updateSavesANewConfigOfTheSameCompany() throws Exception {
        server.setConfig("7", served(7));
        // Version "7" with companyId 7 is expected to succeed, storing version "7" and making
        // agCode "fresh".
        update();
        assertEquals(1, successes);
        assertEquals("7", BtctGTConfig.instance().getConfigVersion());
        assertEquals("fresh", BtctConfigUtil.instance().getAgCode());
    }

    @Test
    public void updateFetchesNothingForTheStoredVersionAndSavesNoOtherCompanysConfig() throws Exception {
        BtctGTConfig.instance().saveConfigVersion("7");
        server.setConfig("7", served(7));
        update();
        // The same version as the stored one is expected to fail and leave agCode unchanged.
        assertEquals(1, failures);
        assertEquals("", BtctConfigUtil.instance().getAgCode());

        // Version "8" carries companyId 9; the test expects it rejected, keeping version "7".
        server.setConfig("8", served(9));
        update();
        assertEquals(1, failures);
        assertEquals("7", BtctGTConfig.instance().getConfigVersion());
        assertEquals("", BtctConfigUtil.instance().getAgCode());
    }

    @Test
    public void welcomeGoesOnWithTheServerDown() throws Exception {
        // Replaces the live config in memory with one whose stub port is swapped for port 1, so
        // the welcome screen's requests fail, yet the dialog must still appear; tearDown reloads
        // the config.
        BtctConfigUtil.instance().mConfigObject = new JSONObject(BtctConfigUtil.instance().urlJsonStr.replace(":" + server.port(), ":1"));
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
