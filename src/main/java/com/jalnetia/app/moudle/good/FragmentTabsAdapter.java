/*
 * Serves a list of fragments and their tab titles to a view pager, one index at a time. The pager
 * reads the caller's list and title array directly, so those two must stay in step with each
 * other.
 */
package com.jalnetia.app.moudle.good;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentTabsAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String titles[];
    private FragmentManager fragmentManager;

    public FragmentTabsAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list yields zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array needs an entry for every fragment index, or this throws.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(Object obj) {                //刷新必需重写此方法
        return POSITION_NONE;
    }

}
