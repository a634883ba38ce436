/*
 * Builds a modal dialog from a layout with a title, tip text, content text, a slot for extra
 * views, a loading area with a progress bar, and a row of two buttons. The constructor inflates
 * the layout at three quarters of the screen width, looks up the child views, then wires both
 * buttons to onClick. That order matters, because the lookups need the content view set and the
 * wiring needs the buttons already found. Callers set labels and listeners through setButtons,
 * then switch between showLoading and showContent, which swap the content text and button row for
 * the loading area.
 */
package com.obratra.baselib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obratra.baselib.view.SpringProgressView;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.res.R;

public class IosAlertDialog extends Dialog implements View.OnClickListener{

    private Context context;

    private TextView titleTV;
    private TextView contentTV;
    private Button noButton;
    private Button yesButton;
    private RelativeLayout loadingRL;
    private LinearLayout addLayout;
    private LinearLayout buttonLL;

    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    private TextView tipTV;

    private SpringProgressView progressView;

    public IosAlertDialog(Context context) {
       super(context, R.style.Theme_Light_FullScreenDialogAct);
       this.context = context;
        //获取Dialog布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ios_layout,null);
        //调整dialog的背景大小
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();//获取屏幕
        // Width is 75% of the display width, so a 1080-pixel-wide display gives 810; height
        // follows the content.
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams((int) (d.getWidth() * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setContentView(view,p);
        initViews();
        bindListeners();
        // Neither back nor an outside touch closes the dialog, so caller code has to dismiss it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
   }

    private void bindListeners( ) {
        noButton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
    }



    private void initViews() {
        titleTV = (TextView) findViewById(R.id.title);
        tipTV = (TextView) findViewById(R.id.tv_tip);
        contentTV = (TextView) findViewById(R.id.content);
        noButton = (Button) findViewById(R.id.bt_no);
        yesButton = (Button) findViewById(R.id.bt_ys);
        loadingRL = (RelativeLayout) findViewById(R.id.rl_load);
        addLayout= (LinearLayout) findViewById(R.id.ll_add);
        progressView = (SpringProgressView) findViewById(R.id.spring_view);
        buttonLL = (LinearLayout) findViewById(R.id.ll_bt);
        // The progress bar starts at 0 out of a maximum of 100.
        progressView.setCurrentCount(0);
        progressView.setMaxCount(100);
    }

    /**
     * 增加自定义view
     */
    public void addCustomView(View v){
        addLayout.addView(v);
    }

    public void showLoading() {
        ViewUtils.hide(contentTV);
        ViewUtils.hide(buttonLL);
        ViewUtils.show(loadingRL);
    }

    public void showContent() {
        ViewUtils.show(contentTV);
        ViewUtils.show(buttonLL);
        ViewUtils.hide(loadingRL);
    }

    public SpringProgressView getProgressView() {
        return progressView;
    }

    public TextView getTipView() {
        return tipTV;
    }

    @Override
    public void setTitle(CharSequence s) {
        // A null value is ignored so the layout's existing text stays; an empty string still
        // clears it.
        if (s != null) {
            titleTV.setText(s);
        }
    }

    public void setContent(CharSequence s){
        if(s != null){
            contentTV.setText(s);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.bt_no){
            if (negativeListener != null) {
                // The buttons don't dismiss the dialog themselves; the listener gets this dialog
                // and 0 for the negative button or 1 for the positive one, and must close it if
                // needed.
                negativeListener.onClick(this, 0);
            }
        }else if(id == R.id.bt_ys){
            if (positiveListener != null) {
                positiveListener.onClick(this,1);
            }
        }
    }
    /**
     * Either listener may be null, and a tap on that button then does nothing.
     */
    public void setButtons(CharSequence negativeText,DialogInterface.OnClickListener negativeListener, CharSequence positiveText,DialogInterface.OnClickListener positiveListener) {
        noButton.setText(negativeText);
        yesButton.setText(positiveText);
        this.negativeListener = negativeListener;
        this.positiveListener = positiveListener;
    }

}
