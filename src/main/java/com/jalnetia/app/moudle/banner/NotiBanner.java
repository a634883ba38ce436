/*
 * Text-only banner whose pages show the title and size of a Picture item from the base class's
 * data list. Each page inflates its own layout, and a field is filled only when its value is
 * non-blank.
 */
package com.jalnetia.app.moudle.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.util.CommonUtils;
import com.niubang.app.R;

public class NotiBanner extends com.obratra.baselib.view.banner.BaseBanner<Picture, NotiBanner> {

    public NotiBanner(Context context) {
        this(context, null);
    }

    public NotiBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NotiBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.item_notibanner_layout, null);
        TextView tv_title= (TextView) inflate.findViewById(R.id.tv_title);
        TextView tv_size= (TextView) inflate.findViewById(R.id.tv_size);
        TextView tv_look= (TextView) inflate.findViewById(R.id.tv_look);
        Picture banner = dataList.get(position);
        // Blank or null values leave whatever text the inflated layout already holds, rather than
        // clearing it.
        if (CommonUtils.isNotBlankOrNull(banner.getTitle())){
            tv_title.setText(banner.getTitle());
        }
        if (CommonUtils.isNotBlankOrNull(banner.getSize())){
            tv_size.setText(banner.getSize());
        }
        return inflate;
    }
}
