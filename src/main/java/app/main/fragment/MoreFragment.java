/*
 * Shows a page of four text rows that open the user agreement, the privacy policy, the about page
 * and feedback. The fragment itself is the click listener for all four rows, and onClick picks the
 * target by view id. The agreement and about rows open local activities through launchActivity.
 * The privacy row opens a web view activity with a URL built from two constants, and the feedback
 * row passes a URL path read from BtctConfigUtil.
 */
package app.main.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.pelvovel.feedback.feedback.FeedbackActivity;
import com.pelvovel.lg.R;
import com.pelvovel.lg.changePackage.util.BtctConfigUtil;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.privacyview.TermsActivity;
import com.pelvovel.lg.ui.activity.BtctAboutUsActivity;
import com.pelvovel.lg.webview.BtctWebViewActivity;

import app.base.BaseFragment;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    public TextView userAgreementView;
    public TextView userPrivacyView;
    public TextView aboutUsView;
    public TextView feedbackView;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.btct_fragment_more;
    }

    @Override
    public void initViews(View view) {
        // Logs the feedback URL path when the page is set up, the same value later sent to the
        // feedback screen.
        Log.d("BtctMoreFragment", "onClick: " + BtctConfigUtil.instance().getUrlPath("feedback"));
        userAgreementView = view.findViewById(R.id.btct_tv_more_user_agreement);
        userPrivacyView = view.findViewById(R.id.btct_tv_more_user_privacy);
        aboutUsView = view.findViewById(R.id.btct_tv_more_about_us);
        feedbackView = view.findViewById(R.id.btct_tv_more_feedback);

        // All four rows share one listener, so every id set here needs a matching case in onClick.
        userAgreementView.setOnClickListener(this);
        userPrivacyView.setOnClickListener(this);
        aboutUsView.setOnClickListener(this);
        feedbackView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any view whose id has no case here does nothing.
        switch (v.getId()) {
            case R.id.btct_tv_more_user_agreement:
                launchActivity(getActivity(), TermsActivity.class);
                break;
            case R.id.btct_tv_more_user_privacy:
                Intent webViewIntent = new Intent(getActivity(), BtctWebViewActivity.class);
                // The full address is the base URL constant followed by the privacy path constant,
                // passed to the web view under the key "url".
                String path = BtctApi.Btct_BASE_URL_DE+ BtctApi.BTCT_PRIVACY_POLICY;
                webViewIntent.putExtra("url",path);
                startActivity(webViewIntent);
                break;
            case R.id.btct_tv_more_about_us:
                launchActivity(getActivity(), BtctAboutUsActivity.class);
                break;
            case R.id.btct_tv_more_feedback:
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                Log.d("BtctMoreFragment", "onClick: " + BtctConfigUtil.instance().getUrlPath("feedback"));
                // The feedback screen reads its URL path from the extra named "feedback".
                intent.putExtra("feedback",BtctConfigUtil.instance().getUrlPath("feedback"));
                startActivity(intent);
                break;
        }
    }
}
