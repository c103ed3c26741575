/*
 * Serves a fixed list of fragments to a pager, filled through addFragment. As a state adapter it
 * may destroy pages that are off screen and restore them later, and it resumes only the current
 * page.
 */
package app.main.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public HomePagerAdapter(@NonNull FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // The list exists from the start, so addFragment can be called before any page is
        // requested.
        fragments=new ArrayList<>();
    }
    //获取对应postion的fragment对象
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // position must be below getCount, or the list lookup throws.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    /**
     * The pager is not told about the change, so fragments should be added before the adapter is
     * set or be followed by notifyDataSetChanged.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // No titles are supplied; the default from the base class is returned.
        return super.getPageTitle(position);
    }
}
