/*
 * Binds group members to list rows, showing nickname, agent-level tag and avatar, plus a delete
 * icon in delete mode. The adapter registers itself as the list's scroll listener, so isScrolling
 * follows the scroll state and avatar loads are skipped while scrolling; when scrolling stops,
 * notifyDataSetChanged rebinds the visible rows so their avatars load. setDeleteMode likewise
 * rebinds all rows, and a tap on a delete icon is passed to itemActionListener with the row's
 * entity and position.
 */
package com.jalnetia.app.moudle.circle;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.circle.ChatGroupUser;
import com.jalnetia.app.util.AgentLevelColors;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleImageView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class ChatGroupUserAdapter extends BaseListAdapter<ChatGroupUser> implements AbsListView.OnScrollListener {
    private boolean isScrolling;

    public ChatGroupUserAdapter(AbsListView absListView, Activity activity, List<ChatGroupUser> list, int layoutId) {
        super(activity, list, layoutId);
        // AbsListView keeps a single scroll listener, so this replaces any listener set on the
        // view before.
        absListView.setOnScrollListener(this);
    }

    @Override
    public void convert(final int position, ViewHolder holder, final ChatGroupUser entity) {

        CircleImageView iv_member = (CircleImageView) holder.getView(R.id.iv_member);
        holder.getView(R.id.tv_membername, TextView.class).setText(entity.getUserNickname());
        TextView iv_member_tag = (TextView) holder.getView(R.id.iv_member_tag);
        // avatars are only loaded while the list is idle
        if (!isScrolling) {
            // Any exception from the image load is swallowed and the rest of the row is still
            // bound.
            try {
                ImageLoader.getInstance().displayImage(entity.getPhoto(), iv_member, CommonUtils.createImageOptions(R.drawable.default_icon_person));
            } catch (Exception e) {

            }
        }
        AgentLevelColors.setLevelBackground(entity.getAgentLevel(), iv_member_tag);
        ImageView ic_delete = (ImageView) holder.getView(R.id.ic_delete);
        // Owner rows never show the delete icon, even in delete mode.
        if (deleteMode) {
            if (!entity.isOwner()) {
                ViewUtils.visible(ic_delete);
            } else {
                ViewUtils.gone(ic_delete);
            }

        } else {
            ViewUtils.gone(ic_delete);
        }
        // The listener is set on every bind so a recycled row reports its current entity and
        // position, not those of the row it last showed.
        ic_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemActionListener.onItemAction(entity, R.id.ic_delete, position);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        if (SCROLL_STATE_IDLE == i) {
            isScrolling = false;
            notifyDataSetChanged();
        } else {
            isScrolling = true;
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
    }

    private boolean deleteMode;

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }
}
