/*
 * Extends the alert dialog with a tall text box for a rejection reason, created in code and placed
 * in the custom view slot; callers read what was typed through getReasonEditText.
 */
package com.obratra.baselib.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obratra.baselib.view.DensityUtil;
import com.obratra.res.R;

public class RejectReasonDialog extends IosAlertDialog {

    private EditText reasonET;

    public RejectReasonDialog(Context context) {
        super(context);
        reasonET = new EditText(context);
        reasonET.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        reasonET.setBackgroundResource(R.drawable.bg_gray_strokerect);
        // The minimum height is 100 dp converted to pixels, so the box stays tall while it is
        // empty.
        reasonET.setMinHeight(DensityUtil.dp2px(context, 100));
        reasonET.setHint("请填写驳回原因");
        // Text starts at the leading edge instead of being centred.
        reasonET.setGravity(Gravity.START);
        reasonET.setTextSize(12);
        addCustomView(reasonET);
    }

    public EditText getReasonEditText() {
        return reasonET;
    }
}
