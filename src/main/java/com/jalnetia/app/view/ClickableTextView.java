package com.jalnetia.app.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jalnetia.app.util.UrlRouter;

/**
 * A line of a notification: tapping it follows its app link (see UrlRouter); align places the
 * text left, center or right.
 */
public class ClickableTextView extends TextView {

    public ClickableTextView(Context context) {
        super(context);
    }

    public void setOnclick(final String onclick) {
        setOnClickListener(onclick == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.handleUrl((Activity) getContext(), null, onclick);
            }
        });
    }

    public void setAlign(String align) {
        if ("center".equals(align)) {
            setGravity(Gravity.CENTER_HORIZONTAL);
        } else if ("right".equals(align)) {
            setGravity(Gravity.RIGHT);
        } else {
            setGravity(Gravity.LEFT);
        }
    }
}
