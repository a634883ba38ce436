/*
 * Shows the details of one shipment: the courier name, the tracking number, one inflated row per
 * product and a list of tracking events. newInstance stores the DeliveryItems in the arguments,
 * onCreate reads it back, and initViews fills every view from it. The fragment therefore has to be
 * created through newInstance, or with the same argument key, before its views are built. Tracking
 * events are copied into DeliveryItem objects for DeliveryAdapter, and the tips view replaces the
 * list when there are none.
 */
package com.jalnetia.app.moudle.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.model.order.DeliveryBean;
import com.jalnetia.app.model.order.DeliveryItems;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseFragment;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.TipsView;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class DeliveryInfoFragment extends BaseFragment {
    QTitleLayout titleView;
    RecyclerView recyclerView;
    TextView companyText;
    TextView expressNumText;
    private TipsView tipsView;
    private DeliveryAdapter deliveryAdapter;
    private List<DeliveryBean> deliveryList;
    private String expressNum;
    private String companyName;
    /**
     * Set in onCreate from the arguments; initViews uses it without a null check.
     */
    private DeliveryItems deliveryItems;
    /**
     * initViews only ever appends to this list; nothing here clears it.
     */
    private List<DeliveryItem> deliveryItemList = new ArrayList<>();
    private LinearLayout productContainer;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parentView, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_deliveryinfor, null);
        return view;
    }

    @Override
    public void initViews(View rootView) {
        titleView = findView(R.id.titleView);
        tipsView = findView(R.id.tipsView);
        productContainer = findView(R.id.ll_add);
        recyclerView = findView(R.id.recyclerView);
        companyText = findView(R.id.tv_text);
        expressNumText = findView(R.id.express_tv_id);
        deliveryList = deliveryItems.getDeliveryData();
        expressNum = deliveryItems.getDeliveryOrderNum();
        companyName = deliveryItems.getCompanyName();
        companyText.setText(companyName + "快递");
        // A company code of toUnitedInventory shows fixed placeholder text instead of the tracking
        // number. equals is called on the code itself, so the code must not be null.
        if (deliveryItems.getCompanyCode().equals("toUnitedInventory")) {
            expressNumText.setText("暂无");
        } else {
            expressNumText.setText(expressNum);
        }
        // Emptied first so that building the views again does not stack a second set of product
        // rows.
        productContainer.removeAllViews();
        for (int i = 0; i < deliveryItems.getProductInfos().size(); i++) {
            DeliveryItems.ProductInfo data = deliveryItems.getProductInfos().get(i);
            // Each product gets its own row inflated from add_order_layout, filled with its image,
            // name, quantity prefixed by x, size, and a sale price formatted by
            // CommonUtils.centsToString.
            View view = activity.getLayoutInflater().inflate(R.layout.add_order_layout, null);
            ImageView iv_logo = view.findViewById(R.id.iv_logo);
            TextView tv_productName = view.findViewById(R.id.tv_productName);
            TextView tv_price = view.findViewById(R.id.tv_price);
            TextView tv_quantity = view.findViewById(R.id.tv_quantity);
            TextView tv_spec = view.findViewById(R.id.tv_spec);
            View v_dliver = view.findViewById(R.id.v_dliver);
            ImageLoader.getInstance().displayImage(data.getProductImage(), iv_logo, CommonUtils.createImageOptions(R.drawable.default_app));
            tv_productName.setText(data.getProductName());
            tv_quantity.setText("x" + data.getQuantity());
            tv_spec.setText(data.getSize());
            tv_price.setText(CommonUtils.centsToString(data.getSalePrice()));
            // Only the last row hides its divider. With three products, the third row loses it and
            // the first two keep theirs.
            if (i == deliveryItems.getProductInfos().size() - 1) {
                ViewUtils.hide(v_dliver);
            }
            productContainer.addView(view);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Only context and ftime are carried over from each DeliveryBean into the adapter's items.
        for (int i = 0; i < deliveryList.size(); i++) {
            DeliveryItem item = new DeliveryItem();
            item.setContext(deliveryList.get(i).getContext());
            item.setFtime(deliveryList.get(i).getFtime());
            deliveryItemList.add(item);
        }
        deliveryAdapter = new DeliveryAdapter(deliveryItemList);
        recyclerView.setAdapter(deliveryAdapter);
        // When there are no tracking events, the tips view is shown and the list is hidden.
        if (CommonUtils.hasElements(deliveryItemList)) {
            ViewUtils.hide(tipsView);
            ViewUtils.show(recyclerView);
        } else {
            ViewUtils.show(tipsView);
            ViewUtils.hide(recyclerView);
        }
    }

    @Override
    public void initAdapter() {
    }

    @Override
    public void initListeners() {

    }

    /**
     * The data travels as a Serializable in the argument Bundle, so it is still there if the
     * fragment is recreated.
     */
    public static DeliveryInfoFragment newInstance(DeliveryItems deliveryItems) {
        DeliveryInfoFragment fragment = new DeliveryInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("deliveryItems", deliveryItems);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the object stored by newInstance; getArguments() returns null if the fragment
        // was created without arguments.
        deliveryItems = (DeliveryItems) getArguments().getSerializable("deliveryItems");
    }
}
