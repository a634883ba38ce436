/*
 * Lays out up to nine square thumbnails in a grid of three columns with 10dp gaps. onMeasure
 * derives the square size and total height from the given width, and onLayout places the children
 * row by row from those measurements. setPictures rebuilds the children from a picture list,
 * capping them at nine and putting a "+remaining" count on the ninth cell, and reports taps by
 * index to the listener.
 */
package com.jalnetia.app.moudle.good;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnetia.app.model.good.CentralBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.DensityUtil;
import com.niubang.app.R;

import java.util.List;

public class QviewGroupPic extends ViewGroup {
	/**
	 * getContext() already works in field initializers because they run after the super
	 * constructor.
	 */
	private int horizontalSpacing = DensityUtil.dpToPx(getContext(), 10);
	private int verticalSpacing = DensityUtil.dpToPx(getContext(), 10);
	private int height;
	private int width;
	/**
	 * Cached by onMeasure and read by onLayout, so layout depends on a measure pass having run.
	 */
	private int childCount;
	private int itemSize;

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
	
	public QviewGroupPic(Context context) {
		super(context);
	}

	public QviewGroupPic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QviewGroupPic(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	private OnItemClickListener itemClickListener;
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Placement starts one gap in from the left and top. After indexes 2, 5 and 8 the x
		// position resets and y moves down by the child's height plus a gap.
		int cl = horizontalSpacing;
		int ct = verticalSpacing;
		for (int i = 0; i < childCount; i++) {

			View childView = getChildAt(i);
			int width = childView.getMeasuredWidth();
			int height = childView.getMeasuredHeight();
			childView.layout(cl, ct, cl + width, ct + height);
			cl += width + horizontalSpacing;
			if (i % 3 == 2) {
				cl = horizontalSpacing;
				ct += height + verticalSpacing;
			}

		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		childCount = getChildCount();
		if (childCount > 0) {
			// Four gaps are taken from the width: left, two between columns and right. Example:
			// width 1000px with 30px gaps gives (1000 - 120) / 3 = 293. Five children give 2 rows,
			// so height = 2 × 293 + 3 × 30 = 676.
			itemSize = (width - horizontalSpacing * 4) / 3;
			height = (int) (itemSize * Math.ceil(childCount / 3.0) + verticalSpacing * (Math.ceil(childCount / 3.0) + 1));
		} else {
			height = 0;
		}
		setMeasuredDimension(width, height);
		// Every child is forced to an exact itemSize square. With no children itemSize keeps its
		// previous value, but the loop does not run.
		int childMeasureSpec = MeasureSpec.makeMeasureSpec(itemSize,MeasureSpec.EXACTLY);
		for (int i = 0; i < childCount; i++) {
			View childView = getChildAt(i);
			childView.measure(childMeasureSpec, childMeasureSpec);
		}
	}

	public void setPictures(final Context context,List<CentralBean.PicturesBean> pictures) {
		this.removeAllViews();
		// With more than nine pictures only the first nine get cells. Example: 12 pictures put
		// "＋3" on the ninth cell, and a tap on it still reports position 8.
		if(pictures.size()>9){
			for (int i = 0; i < 9; i++) {
				View viewGroupView = LayoutInflater.from(context).inflate(
						R.layout.viewgroup, null);
				ImageView imPc = (ImageView) viewGroupView
						.findViewById(R.id.im_pc);
				// Errors while loading an image are swallowed, so the cell is still added with
				// whatever the image view shows.
				try {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
							CommonUtils.resizeImageUrl(pictures.get(i).getPictureUri()), imPc,
							CommonUtils.createImageOptions(context.getResources()
									.getIdentifier("default_app", "drawable",
											context.getPackageName())));
				} catch (Exception e) {

				}
				TextView textView=(TextView) viewGroupView.findViewById(R.id.tv_num);
				if(i==8){
					textView.setText("＋"+(pictures.size()-9));
				}
				// A final copy of the index is captured so that each cell's listener reports its
				// own position.
				final int position=i;
				viewGroupView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View source) {
						if(itemClickListener != null) {
							itemClickListener.onItemClick(position);
						}
					}
				});
				
				addView(viewGroupView);
			}
		}else{
			// With nine or fewer pictures there is one cell per picture, and the count text keeps
			// its layout default.
			for (int i = 0; i < pictures.size(); i++) {
				View viewGroupView = LayoutInflater.from(context).inflate(
						R.layout.viewgroup, null);
				ImageView imPc = (ImageView) viewGroupView
						.findViewById(R.id.im_pc);
				try {
					com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(
							CommonUtils.resizeImageUrl(pictures.get(i).getPictureUri()), imPc,
							CommonUtils.createImageOptions(context.getResources()
									.getIdentifier("default_app", "drawable",
											context.getPackageName())));
				} catch (Exception e) {

				}
				final int position=i;
				viewGroupView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View source) {
						if(itemClickListener!= null) {
							itemClickListener.onItemClick(position);
						}
					}
				});
				addView(viewGroupView);
			}
			
		}
	
	}
}
