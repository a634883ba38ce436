/*
 * Shows a three-page guide pager with an "n/3" page counter and a close button. It is a plain
 * Activity that registers itself with ActivityStack in onCreate and unregisters in onDestroy.
 */
package com.jalnetia.app.moudle.index;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obratra.baselib.view.ActivityStack;
import com.niubang.app.R;

public class GuideActivity extends Activity {
    private ViewPager viewPager;
    private ImageView closeButton;
    private TextView pageNumText;

    private IndexGuidePagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_layout);
        ActivityStack.getInstance().register(this);
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        closeButton = (ImageView) findViewById(R.id.im_close);
        pageNumText = (TextView) findViewById(R.id.tv_num);
        // The counter assumes exactly three pages. It starts at "1/3" because the pager opens on
        // page 0 without firing onPageSelected.
        pageNumText.setText("1/3");
        adapter = new IndexGuidePagerAdapter(this);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is zero-based. For example, position 2 shows "3/3".
                pageNumText.setText((position+1)+"/3");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing just finishes the activity. onDestroy then removes it from
                // ActivityStack.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the stack does not keep a finished activity.
        ActivityStack.getInstance().unregister(this);
    }
}
