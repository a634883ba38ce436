/*
 * PagerAdapter over prebuilt GridView pages, with the list held by reference; instantiateItem adds
 * a grid and returns it as the page key, which isViewFromObject matches by identity.
 */
package com.jalnetia.app.moudle.circle;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

/**
 * Pages of the emoji dashboard: one prepared grid per page.
 */
public class EmotionPagerAdapter extends PagerAdapter {
    private List<GridView> grids;

    public EmotionPagerAdapter(List<GridView> grids) {
        this.grids = grids;
    }

    @Override
    public int getCount() {
        return grids.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(grids.get(position));
        return grids.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the grid here lets it be added again later, since Android rejects adding a view
        // that still has a parent.
        container.removeView((View) object);
    }
}
