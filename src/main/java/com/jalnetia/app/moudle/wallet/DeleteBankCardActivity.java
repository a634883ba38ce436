/*
 * Shows one bank card passed in through the Intent and lets the user open a bottom panel to delete
 * it. release() reads the card and its list position, and loadData() fills the bank name, the
 * last-four-digits text and an icon colour from them. The right title action slides the panel in
 * only when it is gone. Cancel slides it back out. Confirm hides it at once and passes the card to
 * PayPswActivity for the password, and that screen finishes this one when the delete succeeds.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnetia.app.model.wallet.BankCardBean;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;

public class DeleteBankCardActivity extends BaseActivity implements View.OnClickListener {

    QTitleLayout titleLayout;
    RelativeLayout deleteLayout;
    TextView deleteTv;
    TextView numberTv;
    TextView bankNameTv;
    TextView cancelTv;
    ImageView bankIcon;

    /**
     * Card being deleted, read from the "object" extra; loadData and the confirm click both use
     * it.
     */
    private BankCardBean bankCard;
    /**
     * List position from the "position" extra (0 if absent); it only chooses the icon colour.
     */
    private int position;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_deletecard_layout);
    }

    @Override
    public void initView() {
        titleLayout = findView(R.id.titleView);
        deleteLayout = findView(R.id.rt_delete);
        deleteTv = findView(R.id.delete_tv);
        cancelTv = findView(R.id.cancle_tv);
        numberTv = findView(R.id.tv_Num);
        bankNameTv = findView(R.id.tv_bankName);
        bankIcon = findView(R.id.icon_bank);
    }

    @Override
    public void loadData() {
        bankNameTv.setText(bankCard.getBankName());
        numberTv.setText("(尾号" + CommonUtils.getBankCardLast4(bankCard) + ")");
        // Even positions get the red icon and odd ones the blue, so neighbouring cards alternate;
        // for example position 3 gives blue, and a missing extra (0) gives red.
        if (position % 2 == 0){
            bankIcon.setImageResource(R.drawable.bank_icon_red);
        } else {
            bankIcon.setImageResource(R.drawable.bank_icon_blue);
        }
    }

    @Override
    public void setListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
        // The right title text is set here, together with its click handler, rather than in the
        // layout.
        titleLayout.setRightText("删除");
        titleLayout.setOnRightImageViewClickListener(new QTitleLayout.OnRightClickListener() {
            @Override
            public void onClick() {
                // The panel opens only while it is GONE, so a second tap while it is showing does
                // not restart the slide-in animation.
                if (deleteLayout.getVisibility() == View.GONE){
                    ViewUtils.show(deleteLayout);
                    showPanel();
                }
            }
        });
        cancelTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
    }

    private void showPanel(){
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_bottom_in);
        deleteLayout.startAnimation(anim);
    }

    /**
     * The panel stays visible while it slides out and is set to GONE only in onAnimationEnd, so
     * the right title action cannot reopen it until the animation has finished.
     */
    private void hidePanel(){
        Animation anim = AnimationUtils.loadAnimation(activity, R.anim.push_buttom_out);
        deleteLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                deleteLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void release() {
        // Both extras are used by loadData, so this must run before it; a missing card leaves
        // bankCard null.
        bankCard = (BankCardBean) getIntent().getSerializableExtra("object");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.delete_tv:
                // The panel is hidden at once, without the slide-out animation, before the
                // password screen opens.
                ViewUtils.hide(deleteLayout);
                ActivityNavigator.navigateWithObjectArg(activity, PayPswActivity.class, bankCard);
                break;
            case R.id.cancle_tv:
                hidePanel();
                break;
        }
    }
}
