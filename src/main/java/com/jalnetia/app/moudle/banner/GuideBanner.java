/*
 * Swipe-through guide pages, each showing a drawable resource id from the data list, with
 * auto-scroll turned off so the user advances by hand. A jump button is visible only on the final
 * page, and its clicks go to a listener that can be set at any time.
 */
package com.jalnetia.app.moudle.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.niubang.app.R;

public class GuideBanner extends com.obratra.baselib.view.banner.BaseBanner<Integer, GuideBanner> {

    public interface OnJumpClickListener {

        void onJumpClick();
    }

    private OnJumpClickListener jumpListener;

    public GuideBanner(Context context) {
        this(context, null);
    }

    public GuideBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Called after super so it overrides whatever auto-scroll state the base constructor sets.
        setAutoScrollEnable(false);
    }

    @Override
    public View onCreateItemView(int position) {
        View inflate = View.inflate(context, R.layout.adapter_banner_guide, null);
        ImageView iv = (ImageView) inflate.findViewById(R.id.iv);
        ImageView tv_jump = (ImageView) inflate.findViewById(R.id.tv_jump);
        Integer resId = dataList.get(position);
        // the jump button only shows on the last page
        tv_jump.setVisibility(position == dataList.size() - 1 ? View.VISIBLE : View.GONE);
        iv.setBackgroundResource(resId);
        tv_jump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up at click time, so setOnJumpClickL may be called after
                // pages have been created.
                if (jumpListener != null) {
                    jumpListener.onJumpClick();
                }
            }
        });

        return inflate;
    }

    public void setOnJumpClickL(OnJumpClickListener l) {
        this.jumpListener = l;
    }
}
