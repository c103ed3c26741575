/*
 * Passes itself as the request status listener, so successShow and failShow both end in forward.
 * forward opens the main activity and closes this one.
 */
package com.pelvovel.lg.changePackage.ui;

import android.content.Intent;

import com.pelvovel.feedback.feedback.BaseActivity;
import com.pelvovel.lg.changePackage.util.BtctHttpPresenterBtrd;
import com.pelvovel.lg.changePackage.util.BtctMvpRequestStatus;
import com.pelvovel.lg.ui.activity.BtctMainActivity;

/**
 * Asks for a config update at start; whatever the outcome, forward() goes on.
 */
public abstract class BtctBaseWelcomeActivity extends BaseActivity implements BtctMvpRequestStatus {

    @Override
    public void initLayoutView() {
    }

    @Override
    public void initViewData() {
        new BtctHttpPresenterBtrd(this).getFilePath(this, true);
    }

    @Override
    public void successShow(int flag) {
        forward();
    }

    @Override
    public void failShow(int flag) {
        forward();
    }

    public void forward() {
        startActivity(new Intent(this, BtctMainActivity.class));
        // Finishing takes the welcome screen off the back stack, so back does not return to it.
        finish();
    }
}
