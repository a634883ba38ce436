/*
 * Shows the pictures passed in the intent as a full-screen pager with a one-based "current /
 * total" counter and an optional description panel. Tapping a picture slides the description out
 * or in, but only when a non-blank description was supplied. The activity registers with
 * ActivityStack in onCreate and unregisters in onDestroy.
 */
package com.jalnetia.app.moudle.good;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ActivityStack;
import com.obratra.baselib.view.MyScrollView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.List;

public class PicViewPageActivity extends Activity {



	private ViewPager viewPager;
	private TextView currentPositionText, totalCountText;
	private List<CentralBean.PicturesBean> pictures;
	private MyScrollView scrollView;
	private TextView descriptionText;
	private PicturePagerAdapter adapter;
	private Animation showAnimation;
	private Animation hideAnimation;
	private String description=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpagepic_layout);
		ActivityStack.getInstance().register(this);
		// Defaults to the first picture when no "position" extra is given.
		int currentPosition = getIntent().getIntExtra("position", 0);
		// The list is used right away through size(), so the "object" extra must be present.
		pictures = (List<CentralBean.PicturesBean>) getIntent().getSerializableExtra(
				"object");
		description = getIntent().getStringExtra(
				"description");
		adapter=new PicturePagerAdapter(
				this, pictures,CommonUtils.createImageOptions(R.drawable.default_app));
		viewPager = (ViewPager) findViewById(R.id.pager);
		scrollView = (MyScrollView) findViewById(R.id.scrollView);
		currentPositionText = (TextView) findViewById(R.id.current_position_tv);
		descriptionText = (TextView) findViewById(R.id.tv_description);
		totalCountText = (TextView) findViewById(R.id.all_position_tv);
		totalCountText.setText("" + pictures.size());
		// The counter is one-based: position 0 shows "1" against a total such as "5".
		currentPositionText.setText("" + (currentPosition + 1));
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				currentPositionText.setText("" + (position + 1));
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// Without a non-blank description the text view keeps its layout default and taps do
		// nothing.
		if(CommonUtils.isNotBlankOrNull(description)){
			descriptionText.setText(description);
		}
		adapter.setListener(new ItemActionListener() {
			@Override
			public void onItemAction(Object item, int action, int id) {
				super.onItemAction(item, action, id);
				if(CommonUtils.isNotBlankOrNull(description)){
					// The current visibility decides the direction of the toggle, so repeated taps
					// alternate between hiding and showing.
					if(scrollView.getVisibility()==View.VISIBLE){
						hideDescription();
					}else{
						showDescription();
					}
				}
				
			}
		});
	}
	/**
	 * The panel is hidden only in onAnimationEnd, so the slide-down stays visible until it
	 * finishes.
	 */
	public void hideDescription() {
		  hideAnimation = AnimationUtils.loadAnimation(this,R.anim.push_down_special);
          scrollView.startAnimation(hideAnimation);
          hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ViewUtils.hide(scrollView);
				
			}
		});
          
 
	}
	
	/**
	 * The panel is made visible at once so that the slide-up animation can be seen.
	 */
	public void showDescription() {
		 showAnimation = AnimationUtils.loadAnimation(this,R.anim.push_up_special);
         scrollView.startAnimation(showAnimation);
           ViewUtils.show(scrollView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().unregister(this);
	}



}
