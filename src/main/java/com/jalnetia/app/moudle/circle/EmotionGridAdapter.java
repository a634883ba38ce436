/*
 * Shows a grid of emoji images, one square ImageView per item, sized by the given pixel size and
 * looked up through EmojiMap, with an extra final cell that always shows the delete icon.
 */
package com.jalnetia.app.moudle.circle;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalnetia.app.util.EmojiMap;
import com.niubang.app.R;

import java.util.List;

public class EmotionGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> items; // 存显示项的列表
    private int size; // 图片尺寸，以作为view的宽和高

    public EmotionGridAdapter(Context context, List<String> items, int size) {
        this.context = context;
        this.items = items;
        this.size = size;
    }

    @Override
    public int getCount() {
        // One more than the item count, to make room for the delete cell: 20 emoji give a count of
        // 21, and position 20 draws the delete icon.
        return items.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    public String getItemText(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView = new ImageView(context);
        // Padding is an eighth of the cell size on every side, so a 64 px cell leaves a 48 px
        // image area.
        imageView.setPadding(size / 8, size / 8, size / 8, size / 8);
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        // 最后一项显示为删除按钮
        if (i == getCount() - 1) {
            imageView.setImageResource(R.drawable.compose_emotion_delete);
        } else {
            imageView.setImageResource(EmojiMap.getEmojiResId(items.get(i)));
        }
        return imageView;
    }
}
