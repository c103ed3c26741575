/*
 * The main screen: a ViewPager of four pages with a bottom navigation bar. The pages are a home
 * page, two tab pages that each pair two tab names with two content type values from BtctApi, and
 * a "more" page. The two listeners keep the pager and the bar in step: choosing a bar item moves
 * the pager, and swiping the pager selects the matching item.
 */
package com.pelvovel.lg.ui.activity;

import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.pelvovel.lg.R;
import com.pelvovel.lg.model.api.BtctApi;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

import app.common.core.base.BaseActivity;
import app.main.pager.HomePagerAdapter;
import app.main.fragment.HomeFragment;
import app.main.fragment.MoreFragment;
import app.fragment.TabFragment;
import d.a.b.v;

public class BtctMainActivity extends BaseActivity {

  public ViewPager viewPager;
  public BottomNavigationView bottomNav;
  public HomePagerAdapter pagerAdapter;
  /**
   * Position i in this array is pager page i, so its order has to match the order of the
   * addFragment calls in initView.
   */
  public int[] blankIds = new int[]{R.id.Btct_blank1, R.id.Btct_blank2,R.id.Btct_blank3,R.id.Btct_blank4};
  public String[] firstTabNames = new String[]{"\u670d\u88c5","\u7f8e\u5bb9"};
  public String[] secondTabNames = new String[]{"\u70ed\u6587\u699c","\u751f\u610f\u7ecf"};
  /**
   * Each type goes with the tab name at the same index, for example Btct_CLOTHING_VALUE with the
   * first entry of firstTabNames. Each names array and its types array must keep the same length
   * and order.
   */
  public int[] firstTabTypes = new int[]{BtctApi.Btct_CLOTHING_VALUE,BtctApi.Btct_BEAUTY_VALUE};
  public int[] secondTabTypes = new int[]{BtctApi.Btct_HOT_VALUE,BtctApi.Btct_BUSINESS_VALUE};


  @Override
  public int getLayoutId() {
    return R.layout.btct_activity_main;
  }

  @Override
  public void initView() {
    v.f(true);
    v.g(this);
    viewPager = findViewById(R.id.Btct_vp_content);
    bottomNav = findViewById(R.id.Btct_main_bnv);

    pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    pagerAdapter.addFragment(new HomeFragment());
    pagerAdapter.addFragment(new TabFragment(firstTabNames, firstTabTypes, true));
    pagerAdapter.addFragment(new TabFragment(secondTabNames, secondTabTypes, false));
    pagerAdapter.addFragment(new MoreFragment());
    viewPager.setAdapter(pagerAdapter);
    // With four pages, a limit of 3 keeps every page in memory once it has been created, so
    // switching tabs does not rebuild them.
    viewPager.setOffscreenPageLimit(3);

    bottomNav.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    //去除图标的固有色
    bottomNav.setItemIconTintList(null);
  }

  @Override
  public void initData() {

  }

  @Override
  public void loadData() {

  }

  @Override
  public void initListener() {
    bottomNav.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
      @Override
      public boolean onNavigationItemSelected(MenuItem item) {
        // Maps each bar item to the page at the same index as its id in blankIds.
        switch (item.getItemId()) {
          case R.id.Btct_blank1:
            viewPager.setCurrentItem(0);
            return true;
          case R.id.Btct_blank2:
            viewPager.setCurrentItem(1);
            return true;
          case R.id.Btct_blank3:
            viewPager.setCurrentItem(2);
            return true;
          case R.id.Btct_blank4:
            viewPager.setCurrentItem(3);
            return true;
          default:
            break;
        }

        // Returning true marks the item as selected even for an id not listed above.
        return true;
      }
    });

    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // Works the same as blankIds[position] for positions 0 to 3 and does nothing for any other
        // position. setSelectedItemId runs the selection listener above, which then asks the pager
        // for the page it is already on.
        for (int i = 0; i < 4; i++) {
          if (position == i) {
            bottomNav.setSelectedItemId(blankIds[i]);
          }
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }

    });
  }
}
