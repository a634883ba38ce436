/*
 * Shows a full-width sheet pinned to the bottom of the screen with four share actions and a cancel
 * entry. Any tap on one of the five entries first dismisses the dialog. For the four actions it
 * then reports a numeric type, from 1 to 4, to the registered OnShareListener, chosen by which
 * view was tapped.
 */
package com.obratra.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obratra.res.R;

public class ShareBottomDialog extends Dialog implements View.OnClickListener {

    private TextView shareLinkTV;
    private TextView shareQrTV;
    private TextView copyLinkTV;
    private TextView saveQrTV;
    private TextView cancelTV;

    private OnShareListener listener;

    public ShareBottomDialog(Context context) {
        super(context, R.style.bottomDialog);
        setContentView(R.layout.dialog_share_layout);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        //WRAP_CONTENT和MATCH_PARENT这两个常量都是相对于父元素窗口的大小而言
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // 更改窗口属性,改动立刻生效
        onWindowAttributesChanged(layoutParams);
        // Back cancels the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        initViews();
        bindClicks();
    }

    private void initViews() {
         shareLinkTV= (TextView) findViewById(R.id.tv_sharelink);
         shareQrTV= (TextView) findViewById(R.id.tv_shareqr);
         copyLinkTV= (TextView) findViewById(R.id.tv_copylink);
         saveQrTV= (TextView) findViewById(R.id.tv_saveqr);
         cancelTV= (TextView) findViewById(R.id.tv_cancel);
    }

    private void bindClicks() {
        shareLinkTV.setOnClickListener(this);
        shareQrTV.setOnClickListener(this);
        copyLinkTV.setOnClickListener(this);
        saveQrTV.setOnClickListener(this);
        cancelTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing before the dispatch means the cancel entry, which matches no branch, just
        // closes the dialog.
        this.dismiss();
        int i = view.getId();
        if (i == R.id.tv_sharelink) {
            if (listener != null) {
                listener.onShare(1);
            }
        } else if (i == R.id.tv_copylink) {
            if (listener != null) {
                // The codes don't follow view order: the copy-link view reports 3 while the
                // share-QR view reports 2.
                listener.onShare(3);
            }
        } else if (i == R.id.tv_shareqr) {
            if (listener != null) {
                listener.onShare(2);
            }
        } else if (i == R.id.tv_saveqr) {
            if (listener != null) {
                listener.onShare(4);
            }
        }
    }

    /**
     * Without a listener, taps still close the dialog but report nothing.
     */
    public void setListener(OnShareListener listener) {
        this.listener = listener;
    }


    public interface OnShareListener {
        void onShare(int shareType);
    }
}
