/*
 * Checks the main activity's four-page pager with its bottom navigation, and the home fragment's
 * carousel, list, refresh and empty or error states. setUp points the config at the stub server,
 * builds the activity and waits until the home fragment's adapter holds the stub's items. Each
 * test then works on that fragment's fields directly. Several tests swap the static
 * BtctApi.Btct_BASE_URL to force failures and restore it in finally, because later loads read it.
 * Loads finish asynchronously, so results are awaited with TestServer.await.
 */
package com.pelvovel.lg.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.model.api.BtctApi;

import app.fragment.TabFragment;
import app.main.fragment.HomeFragment;
import app.main.fragment.MoreFragment;
import home.presenter.HomePresenterImpl;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BtctMainActivityTest {
    /**
     * The activity and its first pager fragment, built anew for each test.
     */
    BtctMainActivity main;
    HomeFragment home;

    @Before
    public void setUp() throws Exception {
        TestServer.server();
        main = Robolectric.setupActivity(BtctMainActivity.class);
        // Page 0 of the adapter is the home fragment; the cast fails if that order changes.
        home = (HomeFragment) main.pagerAdapter.fragments.get(0);
        TestServer.await(() -> home.adapter.getData().size() > 0);
    }

    int carouselPages() {
        // The carousel holds a ViewPager as its first child, and that pager's adapter count is the
        // number of pages.
        return ((ViewPager) home.carousel.getChildAt(0)).getAdapter().getCount();
    }

    @Test
    public void fourPagesFollowTheBottomNavigationBothWays() {
        assertTrue(main.pagerAdapter.fragments.get(1) instanceof TabFragment);
        assertTrue(main.pagerAdapter.fragments.get(2) instanceof TabFragment);
        assertTrue(main.pagerAdapter.fragments.get(3) instanceof MoreFragment);
        // Navigation drives the pager (third item gives page 2), and the pager drives navigation
        // (page 3 gives the fourth item, page 0 the first).
        main.bottomNav.setSelectedItemId(R.id.Btct_blank3);
        assertEquals(2, main.viewPager.getCurrentItem());
        main.viewPager.setCurrentItem(3);
        assertEquals(R.id.Btct_blank4, main.bottomNav.getSelectedItemId());
        main.viewPager.setCurrentItem(0);
        assertEquals(R.id.Btct_blank1, main.bottomNav.getSelectedItemId());
    }

    /**
     * setState picks the matching entry of the icon's state list, which must be a
     * GradientDrawable; with no state arguments this gives the unchecked colour.
     */
    static int colour(Drawable icon, int... state) {
        icon.setState(state);
        return ((GradientDrawable) icon.getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void eachNavItemHasItsOwnCheckedIconColour() {
        Menu menu = main.bottomNav.getMenu();
        Set<Integer> checked = new HashSet<>();
        for (int i = 0; i < menu.size(); i++) {
            Drawable icon = menu.getItem(i).getIcon();
            int on = colour(icon, android.R.attr.state_checked);
            assertTrue(on != colour(icon));
            checked.add(on);
        }
        // Four distinct checked colours, each also different from its unchecked colour.
        assertEquals(4, checked.size());
    }

    @Test
    public void homeShowsCarouselAndGridAndOpensArticles() throws Exception {
        assertEquals(7, home.adapter.getData().size());
        // Seven items give five carousel pages, while the later test shows two items giving two.
        assertEquals(5, carouselPages());
        ViewPager pager = (ViewPager) home.carousel.getChildAt(0);
        View page = pager.getChildAt(0);
        assertEquals(home.adapter.getData().get(0).getSummary(), ((TextView) page.findViewById(R.id.Btct_item_tv_title_cv)).getText().toString());
        page.performClick();
        // The expected toast text carries the clicked page index, 0.
        assertEquals("点击了0", ShadowToast.getTextOfLatestToast());

        // An explicit measure and layout give the list a 720x4000 area so at least two children
        // are bound and clickable.
        home.recyclerView.measure(0, 0);
        home.recyclerView.layout(0, 0, 720, 4000);
        home.recyclerView.getChildAt(1).performClick();
        assertEquals(BtctApi.Btct_BASE_URL_DE + home.adapter.getData().get(1).getId(),
                shadowOf(main).getNextStartedActivity().getStringExtra("url"));

        // SwipeRefreshLayout has no public call that fires its listener, so the private field is
        // read by reflection.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        home.refreshLayout.setRefreshing(true);
        // Clearing first makes the seven items after the refresh prove a reload rather than
        // leftover data.
        home.adapter.getData().clear();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
        TestServer.await(() -> !home.refreshLayout.isRefreshing());
        assertEquals(7, home.adapter.getData().size());
    }

    @Test
    public void fewItemsGiveAsManyCarouselPagesAndAnEmptyListShowsTheEmptyState() throws Exception {
        ((HomePresenterImpl) home.presenter).loadHomeData(BtctApi.Btct_BEAUTY_VALUE, false);
        // The beauty category is expected to give two items from the stub.
        TestServer.await(() -> home.adapter.getData().size() == 2);
        assertEquals(2, carouselPages());

        ((HomePresenterImpl) home.presenter).loadHomeData(999, false);
        // The test expects category 999 to give no items and so show the empty state.
        TestServer.await(() -> home.stateView.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.state_empty), home.stateView.getText().toString());
    }

    @Test
    public void aRefreshThatGetsNoJsonShowsTheErrorStateAndStopsTheSpinner() throws Exception {
        String base = BtctApi.Btct_BASE_URL;
        // Restored in finally because the field is static and later requests in the sandbox read
        // it.
        BtctApi.Btct_BASE_URL = base.replace("/news/v2/more/", "/news/h5/");
        try {
            home.refreshLayout.setRefreshing(true);
            // An article's HTML page in place of the category's JSON.
            ((HomePresenterImpl) home.presenter).loadHomeData(150001, false);
            // The spinner must stop even though the reply cannot be parsed.
            TestServer.await(() -> !home.refreshLayout.isRefreshing());
        } finally {
            BtctApi.Btct_BASE_URL = base;
        }
        assertEquals(main.getString(R.string.state_error), home.stateView.getText().toString());
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        String base = BtctApi.Btct_BASE_URL;
        // The loopback address on port 1; the test expects this load to fail and show the error
        // state.
        BtctApi.Btct_BASE_URL = "http://127.0.0.1:1/news/v2/more/";
        try {
            home.loadData();
            TestServer.await(() -> home.stateView.getVisibility() == View.VISIBLE);
        } finally {
            // Restored before the retry click so the retry reaches the stub.
            BtctApi.Btct_BASE_URL = base;
        }
        assertEquals(main.getString(R.string.state_error), home.stateView.getText().toString());
        home.stateView.performClick();
        // The loading text is set at the click itself, before any reply arrives.
        assertEquals(main.getString(R.string.state_loading), home.stateView.getText().toString());
        TestServer.await(() -> home.stateView.getVisibility() == View.GONE);
        assertFalse(home.adapter.getData().isEmpty());
    }
}
