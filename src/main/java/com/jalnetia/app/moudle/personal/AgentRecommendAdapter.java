/*
 * Lists agent levels by name with an invite action, marking each name with an icon that compares
 * its rank to the current user's agent level rank. Taps on the invite view go to
 * itemActionListener with the row item, the view id and the position, so the hosting screen
 * decides what inviting does.
 */
package com.jalnetia.app.moudle.personal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.user.Common;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class AgentRecommendAdapter extends BaseListAdapter<Common> {
	public AgentRecommendAdapter(Activity activity, List<Common> list, int i) {
		super(activity, list, i);

	}

	@Override
	public void convert(final int position, ViewHolder holder, final Common item) {
		TextView mTextView = (TextView) holder.getView(R.id.tv_agentname);
		mTextView.setText(item.getText());
		holder.getTypedView(R.id.tv_invite, TextView.class).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						itemActionListener.onItemClick(item, R.id.tv_invite,
								position);
					}
				});
		// With a user rank of 2, an item of rank 3 gets the high-level icon, rank 2 gets the
		// same-level icon and rank 1 gets none.
		if(item.getRank()>(MbbAplication.getInstance().getUser().getAgentLevel().getRank())){
			Drawable more = getContext().getResources().getDrawable(R.drawable.icon_highlevel_recommend);
			// setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
			// minimum width and height.
			more.setBounds(0, 0, more.getMinimumWidth(), more.getMinimumHeight());
			mTextView.setCompoundDrawablePadding(3);
			mTextView.setCompoundDrawables(null, null,more,null);
		}else if(item.getRank()==MbbAplication.getInstance().getUser().getAgentLevel().getRank()){
			Drawable more = getContext().getResources().getDrawable(R.drawable.icon_samelevel_recommend);
			more.setBounds(0, 0, more.getMinimumWidth(), more.getMinimumHeight());
			mTextView.setCompoundDrawablePadding(3);
			mTextView.setCompoundDrawables(null, null,more,null);
		}else{
			// Clearing is needed so that a reused row view does not keep an icon set for an
			// earlier item.
			mTextView.setCompoundDrawables(null, null,null,null);;
		}

	}
}
