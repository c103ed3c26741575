/*
 * Builds each fragment's view as a FrameLayout that holds the subclass layout with a full-size
 * text overlay on top. Subclasses drive the overlay through updateState and can open list items in
 * the web view activity. onCreateView inflates the layout and adds the overlay before it calls
 * initViews and setupViewPager, so those hooks can already call updateState. Tapping the overlay
 * calls retryLoad only while the recorded state is ERROR.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelvovel.lg.R;
import com.pelvovel.lg.model.BtctBean;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.webview.BtctWebViewActivity;

/**
 * Inflates getLayoutId() under one state view that covers the content while loading, after an
 * error (a tap retries) or when there is nothing to show.
 */
public abstract class BaseFragment extends Fragment {

    public enum ViewState {LOADING, SUCCESS, ERROR, EMPTY}

    public TextView stateView;
    /**
     * SUCCESS by default, so a tap on the overlay does nothing until an error has been recorded.
     */
    public ViewState viewState = ViewState.SUCCESS;

    protected abstract String getTitleText();

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    protected void setupViewPager() {
    }

    protected void retryLoad() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Passing root with attachToRoot false gives the layout FrameLayout params without
        // attaching it, so initViews receives the content view and not the frame.
        View content = inflater.inflate(getLayoutId(), root, false);
        // The content is added before the overlay, so the overlay draws above it and hides it
        // while visible.
        root.addView(content);
        stateView = new TextView(inflater.getContext());
        stateView.setGravity(Gravity.CENTER);
        stateView.setBackgroundColor(Color.WHITE);
        stateView.setTextColor(Color.DKGRAY);
        stateView.setVisibility(View.GONE);
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewState == ViewState.ERROR) {
                    retryLoad();
                }
            }
        });
        root.addView(stateView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(content);
        setupViewPager();
        return root;
    }

    public void updateState(ViewState state) {
        // The state is kept even when stateView is still null, so a tap handled later sees it, but
        // the overlay's text and visibility are only set by a call made after onCreateView.
        viewState = state;
        if (stateView == null) {
            return;
        }
        if (state == ViewState.SUCCESS) {
            stateView.setVisibility(View.GONE);
            return;
        }
        // LOADING and ERROR each have their own string, and EMPTY is the remaining branch of the
        // nested choice.
        stateView.setText(state == ViewState.LOADING ? R.string.state_loading
                : state == ViewState.ERROR ? R.string.state_error : R.string.state_empty);
        stateView.setVisibility(View.VISIBLE);
    }

    public void openItem(BtctBean.ChMsgDTO item) {
        Intent intent = new Intent(getActivity(), BtctWebViewActivity.class);
        // The item's id is appended straight after the base URL, and no separator is added here.
        intent.putExtra("url", BtctApi.Btct_BASE_URL_DE + item.getId());
        startActivity(intent);
    }

    public void launchActivity(Context context, Class<?> cls) {
        startActivity(new Intent(context, cls));
    }
}
