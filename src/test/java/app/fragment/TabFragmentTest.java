/*
 * Robolectric tests for the tab pages of the main screen, run against TestServer. setUp starts the
 * server before building BtctMainActivity, so the server is up when the first pages load. page
 * finds a tab's child ItemFragment by the "android:switcher:" tag that pager adapters give their
 * fragments, and waits until its list has items. The tests cover category titles and counts, grid
 * versus list layouts, pull-to-refresh, opening an article, the error state with retry, screen
 * recreation, and an ItemFragment added without arguments.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvovel.lg.R;
import com.pelvovel.lg.TestServer;
import com.pelvovel.lg.model.api.BtctApi;
import com.pelvovel.lg.ui.activity.BtctMainActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {
    BtctMainActivity main;

    @Before
    public void setUp() throws Exception {
        TestServer.server();
        main = Robolectric.setupActivity(BtctMainActivity.class);
    }

    ItemFragment page(int tab, int position) throws Exception {
        // tab indexes the main pager's fragments list, and position indexes the inner pager of
        // that TabFragment.
        TabFragment tabs = (TabFragment) main.pagerAdapter.fragments.get(tab);
        ItemFragment page = (ItemFragment) tabs.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.Btct_vp_content + ":" + position);
        // TestServer.await blocks until the adapter holds at least one item, so callers get a page
        // whose data has loaded.
        TestServer.await(() -> page.recyclerView.getAdapter().getItemCount() > 0);
        return page;
    }

    @Test
    public void tabsShowTheirCategoriesRefreshAndOpenArticles() throws Exception {
        TabFragment tabs = (TabFragment) main.pagerAdapter.fragments.get(1);
        assertEquals("服装", tabs.tabLayout.getTabAt(0).getText());
        assertEquals("美容", tabs.tabLayout.getTabAt(1).getText());
        ItemFragment clothes = page(1, 0);
        // The first category of tab 1 must list 3 items and the second must list 2, as served by
        // TestServer.
        assertEquals(3, clothes.recyclerView.getAdapter().getItemCount());
        assertEquals(2, page(1, 1).recyclerView.getAdapter().getItemCount());
        tabs.tabLayout.getTabAt(1).select();
        assertEquals(1, tabs.viewPager.getCurrentItem());

        // SwipeRefreshLayout keeps its listener in the private field mListener. Reflection reads
        // it so onRefresh can be called directly, as a swipe would, after the spinner is switched
        // on.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        clothes.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(clothes.refreshLayout)).onRefresh();
        // The refresh counts as finished once the page clears the refreshing flag.
        TestServer.await(() -> !clothes.refreshLayout.isRefreshing());

        // Measuring and laying out at 720x2000 creates the child views, so the first row exists
        // and can be clicked.
        clothes.recyclerView.measure(0, 0);
        clothes.recyclerView.layout(0, 0, 720, 2000);
        clothes.recyclerView.getChildAt(0).performClick();
        // The click must start an activity whose url extra begins with Btct_BASE_URL_DE.
        assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("url").startsWith(BtctApi.Btct_BASE_URL_DE));
    }

    @Test
    public void firstTabsAreAGridAndSecondTabsAList() throws Exception {
        // Tab 1 pages must use a 2-span grid; tab 2 pages must use a layout manager that is not a
        // grid.
        assertEquals(2, ((GridLayoutManager) page(1, 0).recyclerView.getLayoutManager()).getSpanCount());
        assertFalse(page(2, 0).recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndRetryLoadsAgain() throws Exception {
        ItemFragment page = page(2, 1);
        String base = BtctApi.Btct_BASE_URL;
        // Points loads at port 1 on localhost so that they fail. The finally block restores the
        // base URL so later steps and tests load normally.
        BtctApi.Btct_BASE_URL = "http://127.0.0.1:1/news/v2/more/";
        try {
            // Both retryLoad and a refresh run while loads fail: the page must reach ERROR, and
            // the refresh must still end its spinner.
            page.retryLoad();
            TestServer.await(() -> page.viewState == app.base.BaseFragment.ViewState.ERROR);
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            page.refreshLayout.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.refreshLayout)).onRefresh();
            TestServer.await(() -> !page.refreshLayout.isRefreshing());
        } finally {
            BtctApi.Btct_BASE_URL = base;
        }
        // With the URL restored, tapping the state view must show the loading text first and then
        // hide the view once the retry succeeds.
        page.stateView.performClick();
        assertEquals(main.getString(R.string.state_loading), page.stateView.getText().toString());
        TestServer.await(() -> page.stateView.getVisibility() == View.GONE);
    }

    @Test
    public void tabsComeBackWhenTheSystemRecreatesTheScreen() {
        // recreate destroys and rebuilds the activity, so the TabFragment is looked up among the
        // fragment manager's restored fragments.
        main = Robolectric.buildActivity(BtctMainActivity.class).setup().recreate().get();
        TabFragment tabs = (TabFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TabFragment).findFirst().get();
        assertEquals("美容", tabs.tabLayout.getTabAt(1).getText());
    }

    @Test
    public void withoutArgumentsNothingLoadsAndRetryDoesNothing() {
        // commitNow adds the page at once so its views exist immediately. Without arguments, no
        // adapter must be set, and retryLoad must leave the state view hidden.
        ItemFragment page = new ItemFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertNull(page.recyclerView.getAdapter());
        page.retryLoad();
        assertEquals(View.GONE, page.stateView.getVisibility());
    }
}
