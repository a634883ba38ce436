/*
 * Recharge purchase screen. It loads the product specs into a grid along with the withdrawable
 * balance, and lets the user pick a spec and a quantity. It keeps a running total and, when the
 * order is created, opens PayWayChooseActivity with the first order id and that total.
 * selectedIndex, productSpecId, quantity and totalPrice are shared state kept in step by the grid
 * listener, the +/- buttons and updatePrice. The recharge button copies the current spec and
 * quantity into createData before submitOrder runs.
 */
package com.jalnetia.app.moudle.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.wallet.BizRechargeData;
import com.jalnetia.app.model.wallet.RechargeBackData;
import com.jalnetia.app.model.wallet.RechargeCreatData;
import com.jalnetia.app.model.wallet.RechargeData;
import com.jalnetia.app.model.wallet.WalletData;
import com.jalnetia.app.moudle.good.PayWayChooseActivity;
import com.jalnetia.app.util.ActivityNavigator;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QGridView;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeActivity extends BaseActivity {

    private QGridView productGrid;
    private TextView balanceTv;
    private TextView amountTv;
    private TextView rechargeTv;
    private TextView numberTv;
    private Button reduceBtn;
    private Button addBtn;
    private RechargeSelectAdapter rechargeAdapter;
    private QTitleLayout titleLayout;

    /**
     * Id of the chosen spec; it stays 0 until the products load or an item is tapped.
     */
    private long productSpecId;
    /**
     * The same list instance the adapter was built with, so adding to it fills the grid.
     */
    private List<RechargeData> productList = new ArrayList<>();
    /**
     * One-element request body; each recharge tap overwrites slot 0.
     */
    private RechargeCreatData[] createData = new RechargeCreatData[1];
    private int quantity = 1;
    /**
     * Index into productList; it starts at 0, so the first spec is preselected when the products
     * arrive.
     */
    private int selectedIndex = 0;
    /**
     * Price times quantity from the last updatePrice, later passed on to the payment screen.
     */
    private long totalPrice = 0;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_recharge_layout);
    }

    @Override
    public void initView() {
        productGrid = findView(R.id.qgrid);
        balanceTv = findView(R.id.tv_balance);
        titleLayout = findView(R.id.qTitleLayout);
        amountTv = findView(R.id.tv_amount);
        rechargeTv = findView(R.id.tv_recharge);
        reduceBtn = findView(R.id.reduction_button);
        addBtn = findView(R.id.add_button);
        numberTv = findView(R.id.number);
    }

    @Override
    public void loadData() {
        rechargeAdapter = new RechargeSelectAdapter(activity, productList, R.layout.item_recharge_layout);
        productGrid.setAdapter(rechargeAdapter);

        loadProducts();
        loadBalance();
    }

    private void loadProducts(){
        PlatformApi.getRechargeProducts(new JsonResponseHandler<SuperRequest<BizRechargeData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<BizRechargeData> response) {
                if (response != null && response.isOk()){
                    // Specs are appended to the adapter's list, and then the item at selectedIndex
                    // is marked and its id stored, so a pick exists before any tap.
                    productList.addAll(response.getData().getProductSpecs());
                    rechargeAdapter.select(selectedIndex);
                    productSpecId = ((RechargeData) response.getData().getProductSpecs().get(selectedIndex)).getProductSpecId();
                    updatePrice();
                }
            }
        });
    }

    private void loadBalance(){
        PlatformApi.getWalletStats(new JsonResponseHandler<SuperRequest<WalletData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<WalletData> response) {
                if (response != null && response.isOks()){
                    // The balance label shows the withdrawable balance, not the total balance.
                    balanceTv.setText(CommonUtils.centsToString(response.getData().getWithdrawBalance()));
                }
            }
        });
    }

    /**
     * Skips work while the list is still empty or shorter than the index. For example a sale price
     * of 1000 with quantity 3 gives totalPrice 3000, which is formatted by centsToString and given
     * the 元 suffix.
     */
    private void updatePrice(){
        if (selectedIndex >= productList.size()) {
            return;
        }
        totalPrice = productList.get(selectedIndex).getSalePrice() * quantity;
        amountTv.setText(CommonUtils.centsToString(totalPrice) + "元");
    }

    @Override
    public void setListeners() {
        rechargeAdapter.setItemActionListener(new ItemActionListener<RechargeData>() {
            @Override
            public void onItemAction(RechargeData item, int action, int position) {
                selectedIndex = position;
                productSpecId = item.getProductSpecId();
                rechargeAdapter.select(selectedIndex);
                updatePrice();
            }
        });

        reduceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quantity never goes below 1.
                if (quantity != 1) {
                    --quantity;
                    numberTv.setText(quantity + "");
                    updatePrice();
                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ++quantity;
                numberTv.setText(quantity + "");
                updatePrice();
            }
        });

        rechargeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeCreatData data = new RechargeCreatData();
                data.setProductSpecId(productSpecId);
                data.setQuantity(quantity);
                // The order carries the current user's share token along with the spec and
                // quantity.
                data.setShareToken(MbbAplication.getInstance().getUser().getShareToken());
                createData[0] = data;
                submitOrder();
            }
        });

        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void submitOrder(){
        PlatformApi.createRechargeOrder(createData, new JsonResponseHandler<SuperRequest<RechargeBackData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<RechargeBackData> response) {
                if (response != null && response.isOk()){
                    String[] orderId = response.getData().getOrderIds();
                    // Only the first order id is used, and an empty array leads nowhere.
                    if (orderId.length > 0){
                            ActivityNavigator.navigateWithBoolFlag(activity, orderId[0], totalPrice, PayWayChooseActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
    }
}
