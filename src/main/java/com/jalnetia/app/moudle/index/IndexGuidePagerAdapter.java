/*
 * Supplies three guide images to a ViewPager. It uses the offline-payment image set when the
 * user's system config has offline payment on, and the regular set otherwise. Each page is
 * inflated when the pager asks for it and removed when destroyed, and the page view itself serves
 * as the page's key object.
 */
package com.jalnetia.app.moudle.index;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnetia.app.app.MbbAplication;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class IndexGuidePagerAdapter extends PagerAdapter {

    /**
     * The guidePages field initializer runs before this constructor body, so the list already
     * exists when pages are added here.
     */
    public IndexGuidePagerAdapter(Context context) {
        this.context=context;
        if(MbbAplication.getInstance().getUser().getSystemConfig()!=null &&MbbAplication.getInstance().getUser().getSystemConfig().isOfflinePayment()){
            guidePages.add(R.drawable.newguide1_off);
            guidePages.add(R.drawable.newguide2_off);
            guidePages.add(R.drawable.newguide3_off);
        }else{
            guidePages.add(R.drawable.newguide1);
            guidePages.add(R.drawable.newguide2);
            guidePages.add(R.drawable.newguide3);
        }

    }

    private List<Integer> guidePages=new ArrayList<>();
    private Context context;

    @Override
    public int getCount() {
        return guidePages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_guid_layout, null);
        ImageView iv=(ImageView)view.findViewById(R.id.im);
        iv.setImageResource(guidePages.get(position));
        // The same view is returned, so it is both the added child and the key that
        // isViewFromObject and destroyItem receive.
        container.addView(view, 0);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches only the view returned by instantiateItem, since that view is also the key
        // object.
        return view.equals(object);
    }
}
