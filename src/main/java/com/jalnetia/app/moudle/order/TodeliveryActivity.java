/*
 * BaseActivity hooks split the work: readIntent loads the StockItem, initViews finds the views and
 * sets the title, initData shows the product and requests the rows, and initListener wires the
 * back arrow to finish. initData dereferences stockItem, so readIntent must run before it. Rows
 * come from PlatformApi.getUnitedInventories keyed by the product id, and each successful result
 * replaces the whole row list.
 */
package com.jalnetia.app.moudle.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.model.order.TodeliverData;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The subordinates' virtual stock of one product that this user keeps and ships for them: one row
 * per owner and spec. The product comes as a StockItem in the "map" extra.
 */
public class TodeliveryActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private ImageView productImage;
    private TextView productNameView;
    private LinearLayout ownerContainer;
    private StockItem stockItem;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_todelivery_layout);
    }

    @Override
    public void initViews() {
        titleLayout = (QTitleLayout) findView(R.id.qTitleLayout);
        productImage = (ImageView) findView(R.id.im_product);
        productNameView = (TextView) findView(R.id.tv_productName);
        ownerContainer = (LinearLayout) findView(R.id.ll_add);
        titleLayout.setMidText("下级库存");
    }

    @Override
    public void initData() {
        ImageLoader.getInstance().displayImage(stockItem.getProductImage(), productImage, CommonUtils.createImageOptions(R.drawable.default_app));
        productNameView.setText(stockItem.getProductName());
        // A failed or empty response leaves the rows empty.
        PlatformApi.getUnitedInventories(stockItem.getProductId(), new JsonResponseHandler<SuperRequest<List<TodeliverData>>>() {
            @Override
            public void onResult(int code, SuperRequest<List<TodeliverData>> response) {
                if (response != null && response.isOks()) {
                    // Clearing first makes a repeated callback replace the rows rather than append
                    // duplicates.
                    ownerContainer.removeAllViews();
                    // Rows follow the order of getData; an empty list leaves the container empty
                    // after the clear.
                    for (TodeliverData data : response.getData()) {
                        // Reuses the spec row layout of UnitedStockAdapter but fills only its spec
                        // and quantity texts; nickname A, size M and quantity 5 give "A  规格:M" and
                        // "待发:5".
                        View row = getLayoutInflater().inflate(R.layout.add_stock_layout, null);
                        ((TextView) row.findViewById(R.id.tv_spec)).setText(data.getNickname() + "  规格:" + data.getSize());
                        ((TextView) row.findViewById(R.id.tv_num)).setText("待发:" + data.getQuantity());
                        ownerContainer.addView(row);
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    public void readIntent() {
        // Needs a StockItem under the key "map"; without it stockItem stays null, and initData
        // then dereferences it.
        stockItem = (StockItem) getIntent().getSerializableExtra("map");
    }
}
