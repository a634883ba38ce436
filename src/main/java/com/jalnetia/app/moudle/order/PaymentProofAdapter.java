/*
 * Binds payment-proof rows. Each row shows the submitter name and time, an optional memo, and a
 * picture strip; tapping a picture opens PicViewPageActivity at that index. When a proof's audit
 * status code is 3, an extra block with the brand name, update time and reason is shown. The
 * submitter and brand names come from the constructor and are the same for the whole list.
 */
package com.jalnetia.app.moudle.order;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.PaymentProofs;
import com.jalnetia.app.moudle.good.PicViewPageActivity;
import com.jalnetia.app.moudle.good.QviewGroupPic;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.BaseListAdapter;
import com.obratra.baselib.view.adapter.ViewHolder;
import com.niubang.app.R;

import java.util.List;

public class PaymentProofAdapter extends BaseListAdapter<PaymentProofs> {

    /**
     * Display names applied to every row rather than read from the items.
     */
    private String myself,brandName;

    public PaymentProofAdapter(Activity context, List<PaymentProofs> data, int layoutId,String myself,String brandName) {
        super(context, data, layoutId);
        this.myself=myself;
        this.brandName=brandName;
    }

    @Override
    public void convert(int position, ViewHolder holder, final PaymentProofs item) {
        LinearLayout ll_brand=holder.getView(R.id.ll_brand);
        TextView tv_brandname= holder.getView(R.id.tv_brandname);
        TextView tv_brandtime=holder.getView(R.id.tv_brandtime);
        TextView tv_reject=holder.getView(R.id.tv_reject);
        TextView tv_myself=holder.getView(R.id.tv_myself);
        TextView tv_time=holder.getView(R.id.tv_time);
        TextView tv_description=holder.getView(R.id.tv_description);
        QviewGroupPic qviewPic=holder.getView(R.id.qpic);
        // Both optional views start hidden and are shown only when the item needs them, so a
        // reused row view does not keep an earlier item's brand block or memo.
        ViewUtils.hide(ll_brand);
        ViewUtils.hide(tv_description);
        if(item.getAuditStatus().getCode()==3){
            ViewUtils.show(ll_brand);
            tv_brandname.setText(brandName);
            tv_brandtime.setText(CommonUtils.formatDateTime(item.getUpdateTime()));
            tv_reject.setText(item.getReason());
        }
        tv_myself.setText(myself);
        tv_time.setText(CommonUtils.formatDateTime(item.getCreateTime()));
        if(CommonUtils.isNotBlankOrNull(item.getMemo())){
            ViewUtils.show(tv_description);
            tv_description.setText(item.getMemo());
        }
        // With no pictures the strip is emptied, so it does not go on showing an earlier item's
        // images.
        if(CommonUtils.hasElements(item.getPictures())){
            qviewPic.setPictures(getActivity(), item.getPictures());

        }else{
            qviewPic.removeAllViews();
        }
        // The position here is the picture's index inside the strip, not the row position. It is
        // passed with the item's full picture list to the pager screen.
        qviewPic.setOnItemClickListener(new QviewGroupPic.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ActivityNavigator.navigateWithObjectPosition(getActivity(),item.getPictures(),position, PicViewPageActivity.class);
            }
        });
    }
}
