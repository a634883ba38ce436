/*
 * Serves a list of fragments as ViewPager pages, with optional titles, and lets callers replace
 * the whole set. Because getItemPosition reports POSITION_NONE, updateFragments first removes the
 * old fragments from the FragmentManager and then notifies, so every page is rebuilt from the new
 * list.
 */
package com.jalnetia.app.moudle.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private FragmentManager fragmentManager;
    private String[] titles;

    public OrderPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.fragmentManager = fm;
    }

    public OrderPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        this.fragmentManager = fm;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // pages are never detached here
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With the two-argument constructor, titles stays null and every page title is empty;
        // otherwise titles needs an entry for each position.
        return titles == null ? "" : titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // forces every page to be recreated on notifyDataSetChanged
        return POSITION_NONE;
    }

    public void updateFragments(ArrayList<Fragment> fragments, String[] titles) {
        if (this.fragments != null) {
            // executePendingTransactions makes the removal run at once, so the old fragments are
            // gone before the new list is installed and notifyDataSetChanged asks for pages.
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (Fragment fragment : this.fragments) {
                ft.remove(fragment);
            }
            ft.commit();
            fragmentManager.executePendingTransactions();
        }
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }
}
