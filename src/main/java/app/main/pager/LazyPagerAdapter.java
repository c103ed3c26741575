/*
 * Builds pager pages from two matching arrays, a title and an id for each page. Each page is a new
 * ItemFragment made from its title, its id and the shared grid flag; the FragmentPagerAdapter base
 * keeps fragments it has already made. setData swaps all three values and tells the pager to
 * reload.
 */
package app.main.pager;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.fragment.ItemFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class LazyPagerAdapter extends FragmentPagerAdapter {
    public String[] titles;
    public int[] titleIds;
    public boolean isGrid;

    public LazyPagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // titles must be at least as long as titleIds, since the count comes from titleIds alone.
        return ItemFragment.newInstance(titles[position], titleIds[position], isGrid);
    }

    @Override
    public int getCount() {
        // No ids, or an empty array, give zero pages; three ids give pages 0 to 2.
        return (titleIds == null || titleIds.length == 0) ? 0 : titleIds.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }


    //setData,获取设置RecyclerView布局的类型(是否是网格布局)的信息
    public void setData(String[] titles, int[] titleIds, boolean isGrid) {
        this.titles = titles;
        this.titleIds = titleIds;
        this.isGrid = isGrid;
        // Without this call the pager would keep the old page count.
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page belongs to a fragment when it is that fragment's root view.
        return ((Fragment) object).getView() == view;
    }
}
