/*
 * Builds a tab strip with dividers between the tabs and binds it to a ViewPager whose pages a
 * LazyPagerAdapter creates from the title arrays and the isGrid flag. initViews finds the views
 * and reads the arguments. setupViewPager then uses those fields, so it must run after initViews.
 */
package app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.pelvovel.lg.R;
import com.google.android.material.tabs.TabLayout;

import app.base.BaseFragment;
import app.main.pager.LazyPagerAdapter;

/**
 * Hosts a tab strip over a ViewPager; the pages come from LazyPagerAdapter, built from the titles,
 * titleIds and isGrid given here. They are kept in the arguments, so the system can recreate the
 * fragment through the no-argument constructor.
 */
public class TabFragment extends BaseFragment {
    /**
     * Tab labels and their category ids, handed to the pager adapter together.
     */
    private String[] titles;
    private int [] titleIds;
    private boolean isGrid;
    TabLayout tabLayout;
    ViewPager viewPager;
    private LazyPagerAdapter pagerAdapter;

    public TabFragment() {
    }

    public TabFragment(String[] titles,int[] titleIds,boolean isGrid) {
        Bundle bundle = new Bundle();
        bundle.putStringArray("titles", titles);
        bundle.putIntArray("titleIds", titleIds);
        bundle.putBoolean("isGrid", isGrid);
        setArguments(bundle);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.btct_fragment_factory;
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        tabLayout.setTabMode(TabLayout.MODE_FIXED); // 先设为固定模式
        // The child fragment manager keeps the page fragments nested under this fragment.
        pagerAdapter = new LazyPagerAdapter(getChildFragmentManager());
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE); // 再设为滚动模式
        pagerAdapter.setData(titles,titleIds,isGrid);
        // Calling setupWithViewPager before setAdapter still fills the tabs, since TabLayout
        // follows adapter changes on the pager it is bound to.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    protected void initViews(View view) {
        tabLayout = view.findViewById(R.id.Btct_tb);
        viewPager = view.findViewById(R.id.Btct_vp_content);
        Bundle arguments = getArguments();
        titles = arguments.getStringArray("titles");
        titleIds = arguments.getIntArray("titleIds");
        isGrid = arguments.getBoolean("isGrid");
        // The first child of TabLayout is the LinearLayout holding the tab views, and the dividers
        // are drawn on it; the padding of 25 is in pixels.
        LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
        tabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);  //设置分割线的样式 隐藏开始和结尾处的两条分割线
        tabStrip.setDividerPadding(25);  //设置分割线间隔  与上下间隔的距离
        tabStrip.setDividerDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.layout_divider_vertical));
    }
}
