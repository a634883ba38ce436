/*
 * Lets the user forward an order to a higher-level account for shipping. readIntent takes the
 * OrderDetail from the "map" extra; initData draws one row per order item, then fetches the
 * eligible users, who fill the adapter's list with the first one preselected. Taps on the list
 * move the single selection and update selectedUserId. The confirm button sends forwardOrder with
 * that id, and on success posts an UpgradeEvent and closes. selectedUserId, the shipmentBeans list
 * and the adapter's checked map are the shared state these steps keep in agreement.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.OrderDetail;
import com.jalnetia.app.model.order.ShipmentDeliveryBean;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QListView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShipmentDeliveryUpActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private QListView listView;
    private TextView confirmButton, tipsText;
    private LinearLayout itemContainer;
    private OrderDetail orderDetail;
    private List<ShipmentDeliveryBean> shipmentBeans = new ArrayList<>();
    private ShipmentDeliveryAdapter shipAgentAdapter;
    /**
     * Zero means no target is chosen; it stays zero when the target list fails to load or comes
     * back empty, which makes confirm refuse to submit.
     */
    private long selectedUserId = 0;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_shipmentdeliveryup_layout);
    }

    @Override
    public void bindViews() {
        confirmButton = findView(R.id.tv_sure);
        tipsText = findView(R.id.tv_tips);
        listView = findView(R.id.qlistview);
        titleLayout = findView(R.id.qTitleLayout);
        itemContainer = findView(R.id.ll_add);

        // The adapter is built on the same shipmentBeans list that the load callback appends to,
        // so notifyDataSetChanged is enough to show new entries.
        shipAgentAdapter = new ShipmentDeliveryAdapter(context, shipmentBeans, R.layout.item_shipagent_layout);
        listView.setAdapter(shipAgentAdapter);
    }

    @Override
    public void initData() {
        // Needs readIntent to have set orderDetail, with a non-null item list, before this runs.
        for (int i = 0; i < orderDetail.getItems().size(); i++) {
            View view = getLayoutInflater().inflate(R.layout.add_shipment_layout, null);
            ImageView iconImage = view.findViewById(R.id.iv_logo);
            TextView productName = view.findViewById(R.id.tv_productName);
            TextView productNumber = view.findViewById(R.id.tv_quantity);
            TextView productUnits = view.findViewById(R.id.tv_spec);
            View viewLine = view.findViewById(R.id.v_dliver);
            ImageLoader.getInstance().displayImage(orderDetail.getItems().get(i).getProductImage(), iconImage, CommonUtils.createImageOptions(R.drawable.default_app));
            productName.setText(orderDetail.getItems().get(i).getProductName());
            productNumber.setText("x" + orderDetail.getItems().get(i).getQuantity());
            productUnits.setText(orderDetail.getItems().get(i).getSize());
            // Hides the divider only under the last row: with 3 items, only the row at i == 2
            // loses it.
            if (i == orderDetail.getItems().size() - 1) {
                ViewUtils.hide(viewLine);
            }

            itemContainer.addView(view);
        }

        loadDeliveryTargets();
    }

    //加载转上级发货目标对象
    private void loadDeliveryTargets() {
        PlatformApi.getForwardableUsers( orderDetail.getOrderId(), new JsonResponseHandler<SuperRequest<List<ShipmentDeliveryBean>>>() {
            @Override
            public void onResult(int state, SuperRequest<List<ShipmentDeliveryBean>> data) {
                if (data != null && data.isOk() && CommonUtils.hasElements(data.getData())) {
                    selectedUserId = data.getData().get(0).getUserId();
                    shipmentBeans.addAll(data.getData());
                    // selectFirstOnly is called after addAll so that it runs over the new entries;
                    // notifyDataSetChanged then redraws the list.
                    shipAgentAdapter.selectFirstOnly();
                    shipAgentAdapter.notifyDataSetChanged();
                } else {
                    // On a null, failed or empty response the tip text says no target is
                    // available, and selectedUserId keeps its previous value.
                    tipsText.setText("您暂时没有可选择的转上级发货对象");
                }
            }
        });
    }

    @Override
    public void bindListeners() {
        shipAgentAdapter.setItemActionListener(new ItemActionListener<ShipmentDeliveryBean>() {
            @Override
            public void onItemAction(ShipmentDeliveryBean item, int action, int position) {
                super.onItemAction(item, action, position);
                // Clearing before marking keeps a single checked entry in the userId-keyed map,
                // matching the id stored in selectedUserId.
                shipAgentAdapter.clearSelection();
                shipAgentAdapter.getCheckedMap().put(item.getUserId(), true);
                selectedUserId = item.getUserId();
                shipAgentAdapter.notifyDataSetChanged();
            }
        });
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against submitting with no target: shows a toast and skips the request.
                if (selectedUserId == 0) {
                    CommonUtils.showLoadingToast((Context) context, "没有可选择的项，无法转上级发货");
                    return;
                }

                PlatformApi.forwardOrder(orderDetail.getOrderId(), selectedUserId, new JsonResponseHandler<BaseResponse>() {
                    @Override
                    public void onResult(int state, BaseResponse data) {
                        // Only success posts the UpgradeEvent with the order id and closes; a null
                        // or failed response leaves the screen open with the same selection.
                        if (data != null && data.isOk()) {
                            de.greenrobot.event.EventBus.getDefault().post(new UpgradeEvent(orderDetail.getOrderId(), true));
                            finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void readIntent() {
        this.orderDetail = (OrderDetail) getIntent().getSerializableExtra("map");
    }
}
