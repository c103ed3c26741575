/*
 * Robolectric tests for the rows of the More tab and the screens they open. setUp starts
 * TestServer and keeps its port, which the feedback row's URL must contain. Each row click is
 * checked through the next activity started on the main screen. The other tests start the about,
 * web and terms screens directly and check their content and their back images.
 */
package app.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pelvovel.feedback.feedback.FeedbackActivity;
import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.privacyview.TermsActivity;
import com.pelvovel.lg.ui.activity.BtctAboutUsActivity;
import com.pelvovel.lg.ui.activity.BtctMainActivity;
import com.pelvovel.lg.webview.BtctWebCustomerTitleBar;
import com.pelvovel.lg.webview.BtctWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {
    int port;

    @Before
    public void setUp() throws Exception {
        port = TestServer.server().port();
    }

    @Test
    public void rowsOpenTermsPrivacyAboutAndFeedback() {
        BtctMainActivity main = Robolectric.setupActivity(BtctMainActivity.class);
        // Index 3 of the pager's fragments is the MoreFragment.
        MoreFragment more = (MoreFragment) main.pagerAdapter.fragments.get(3);
        // getNextStartedActivity removes the start it returns, so each check sees only the
        // activity opened by the row just clicked.
        more.userAgreementView.performClick();
        assertEquals(TermsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        more.userPrivacyView.performClick();
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(BtctWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The privacy row opens the web screen with the base URL plus the privacy path as its url
        // extra.
        assertEquals(BtctApi.Btct_BASE_URL_DE + BtctApi.BTCT_PRIVACY_POLICY, web.getStringExtra("url"));
        more.aboutUsView.performClick();
        assertEquals(BtctAboutUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        more.feedbackView.performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        // The feedback row's extra must be a submit URL on the local test server's port.
        assertTrue(feedback.getStringExtra("feedback").startsWith("http://127.0.0.1:" + port + "/feedback/submit?"));
    }

    @Test
    public void aboutUsShowsTitleAndLogoAndItsBackImageClosesIt() throws Exception {
        BtctAboutUsActivity about = Robolectric.setupActivity(BtctAboutUsActivity.class);
        assertEquals(about.getString(R.string.btct_about_as), about.titleView.getText().toString());
        // The logo may arrive after setup, so the test waits until the view has a drawable.
        TestServer.await(() -> about.logoView.getDrawable() != null);
        // Btct_iv_left is the about screen's back image; tapping it must finish the activity.
        about.findViewById(R.id.Btct_iv_left).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void webPageLoadsItsUrlAndItsBackImageClosesIt() {
        String url = BtctApi.Btct_BASE_URL_DE + BtctApi.BTCT_PRIVACY_POLICY;
        BtctWebViewActivity web = Robolectric.buildActivity(BtctWebViewActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // Robolectric's WebView shadow records the last URL passed to loadUrl, which must equal
        // the extra.
        assertEquals(url, shadowOf(web.webView).getLastLoadedUrl());
        ((BtctWebCustomerTitleBar) web.findViewById(R.id.common_title_bar)).leftImage.performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void termsShowTheUserAgreement() {
        TermsActivity terms = Robolectric.setupActivity(TermsActivity.class);
        // The terms screen must show the terms_text string unchanged.
        assertEquals(terms.getString(R.string.terms_text), ((TextView) terms.findViewById(R.id.tv_terms)).getText().toString());
    }
}
