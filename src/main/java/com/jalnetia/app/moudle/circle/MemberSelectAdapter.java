/*
 * Lists circle friends with a checkbox, avatar and nickname for picking members, and filters them
 * by text matched against nickname or cellphone. Check state lives in a static map keyed by user
 * id that each new adapter replaces. getView unboxes the map's entry, so every shown user id needs
 * an entry first, for example through resetChecked. getFilter hands out one MemberFilter, which
 * snapshots the constructor's list in performFiltering on Filter's worker thread and swaps the
 * shown list in publishResults on the UI thread.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalnetia.app.model.circle.CircleFriendBean;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.CircleImageView;
import com.niubang.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MemberSelectAdapter extends BaseAdapter implements Filterable {
    private List<CircleFriendBean> friends;
    private Context context;
    private int layoutId;
    private LayoutInflater inflater;
    /**
     * Static, so every instance shares whichever map the most recent constructor created.
     */
    private static HashMap<String, Boolean> checkedMap;
    /**
     * 用于过滤搜索的数组
     */
    private List<CircleFriendBean> allFriends;
    /**
     * The list passed to the constructor, used as the source of the allFriends snapshot.
     */
    private List<CircleFriendBean> sourceFriends;
    /**
     * Guards the snapshot's creation and its hand-off when the search text is empty.
     */
    private final Object lock = new Object();

    public MemberSelectAdapter(Context context, List<CircleFriendBean> list, int layoutId) {
        this.friends = list;
        this.sourceFriends = list;
        this.context = context;
        this.layoutId = layoutId;
        this.inflater = LayoutInflater.from(context);
        checkedMap = new HashMap<>();
    }

    /**
     * Sets every user of the list passed to the constructor to unchecked, whatever the filter
     * shows.
     */
    public void resetChecked() {
        for (int i = 0; i < sourceFriends.size(); i++) {
            getCheckedMap().put(sourceFriends.get(i).getUserId(), false);
        }
    }

    public HashMap<String, Boolean> getCheckedMap() {
        return checkedMap;
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int i) {
        return friends == null ? 0 : (Serializable) friends.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MemberHolder holder;
        if (convertView == null) {
            holder = new MemberHolder();
            convertView = inflater.inflate(layoutId, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.ic_select);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.iv_member);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_membername);
            convertView.setTag(holder);
        } else {
            holder = (MemberHolder) convertView.getTag();
        }
        // A missing id makes get return null, and unboxing it for setChecked throws. Reading from
        // the map rather than the checkbox keeps recycled rows correct.
        holder.checkBox.setChecked(getCheckedMap().get(friends.get(position).getUserId()));
        ImageLoader.getInstance().displayImage(friends.get(position).getPhoto(), holder.avatar, CommonUtils.createImageOptions(R.drawable.default_icon_person));
        holder.nameText.setText(friends.get(position).getAgentNickName());
        return convertView;
    }

    class MemberHolder {
        CheckBox checkBox;
        CircleImageView avatar;
        TextView nameText;
    }

    private MemberFilter memberFilter;

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same filter object.
        if (memberFilter == null) {
            memberFilter = new MemberFilter();
        }
        return memberFilter;
    }

    class MemberFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // A filter run snapshots the full list while no snapshot or only an empty one exists.
            // Later runs search the snapshot, so friends can be replaced by results without losing
            // members.
            if (allFriends == null || allFriends.isEmpty()) {
                synchronized (lock) {
                    allFriends = new ArrayList<>(sourceFriends);
                }
            }

            if (TextUtils.isEmpty(prefix)) {
                synchronized (lock) {
                    // The empty-text result is the snapshot object itself, so afterwards friends
                    // and allFriends are one list.
                    results.values = allFriends;
                    results.count = allFriends.size();
                }
            } else {
                // " Ann " becomes "ann", which matches the nickname "Joanna". Cellphones are
                // compared without lowercasing, so "138" matches "13812345678".
                String prefixString = prefix.toString().trim().toLowerCase(Locale.US);
                final List<CircleFriendBean> filterList = new ArrayList<CircleFriendBean>();

                for (CircleFriendBean m : allFriends) {
                    // contains matches anywhere in the text, not just at the start.
                    if (m.getAgentNickName().toLowerCase(Locale.US).contains(prefixString) || m.getCellphone().contains(prefixString)) {
                        filterList.add(m);
                    }
                }
                results.values = filterList;
                results.count = filterList.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An empty result, such as a search that matches nobody, invalidates the view; any
            // other result only notifies that the data changed.
            friends = (List<CircleFriendBean>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
