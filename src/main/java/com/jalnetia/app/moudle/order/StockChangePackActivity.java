/*
 * Lets the user convert one product spec's inventory between two packaging sizes and submit the
 * result. The intent supplies the stock item, the spec index and the target pack. initData builds
 * a two-row list, with row 0 holding the current spec's quantity and row 1 the other pack.
 * initData also creates packAdapter, so it must run before initListeners. The minus and plus
 * buttons move units between the rows in steps set by the pack's quantity ratio, and changeCount
 * follows row 1. submitChange turns both rows back into the current spec's units and sends the
 * change only when that total equals the original quantity.
 */
package com.jalnetia.app.moudle.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.ChangePackData;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.CommonUtils;
import com.jalnetia.app.util.DebugLog;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.adapter.ItemActionListener;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class StockChangePackActivity extends BaseActivity {

    private QTitleLayout titleLayout;
    private TextView productNameText, specText, quantityText, sureChangeButton;
    private ListView packListView;
    private ImageView productImage;
    /**
     * Item from the "map" extra; its spec at position, and that spec's first inventory entry, give
     * the original quantity that every bound check compares against.
     */
    private StockItem stockItem;
    private ChangePackAdapter packAdapter;
    /**
     * Target pack from the "object" extra; getBigSpec and getSmallSpec name the two specs, and
     * getQuantity is used as the number of small units in one big unit.
     */
    private ChangePackData changePackData;
    /**
     * Row 0 of the list, standing for the spec being converted; its changenum starts at the
     * original quantity.
     */
    private ChangePackData currentPack = new ChangePackData();
    private List<ChangePackData> packList = new ArrayList<ChangePackData>();
    /**
     * productSpecId is the spec at position; otherSpecId is the target pack's other spec, set by
     * updateSelection.
     */
    private long productSpecId, otherSpecId;
    /**
     * Index into the item's product specs, from the "position" extra, 0 when absent.
     */
    private int position;
    /**
     * Row 1's count after the last step, sent to the server as the converted amount.
     */
    private int changeCount;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_changepack_layout);
    }

    @Override
    public void findViews() {
        titleLayout = findView(R.id.qTitleLayout);
        productNameText = findView(R.id.tv_productName);
        specText = findView(R.id.tv_spec);
        quantityText = findView(R.id.tv_quantity);
        sureChangeButton = findView(R.id.sure_change);
        productImage = findView(R.id.im_product);
        packListView = findView(R.id.listview);
    }

    @Override
    public void initData() {
        productNameText.setText(stockItem.getProductName());
        specText.setText("规格：" + stockItem.getProductSpecs().get(position).getSize());
        quantityText.setText("虚拟：" + stockItem.getProductSpecs().get(position).getMyInventorys().get(0).getQuantity());
        ImageLoader.getInstance().displayImage(stockItem.getProductImage(), productImage, CommonUtils.createImageOptions(R.drawable.default_app));
        currentPack.setProductName(stockItem.getProductName());
        currentPack.setChangenum(stockItem.getProductSpecs().get(position).getMyInventorys().get(0).getQuantity());
        currentPack.setSpec(stockItem.getProductSpecs().get(position).getSize());
        productSpecId = stockItem.getProductSpecs().get(position).getProductSpecId();
        packAdapter = new ChangePackAdapter(activity, packList, R.layout.item_changepack_layout, productSpecId);
        packListView.setAdapter(packAdapter);
        // Row order matters: the step and submit logic read row 0 as the current spec and row 1 as
        // the target pack.
        packList.add(currentPack);
        packList.add(changePackData);
        updateSelection(changePackData);
        packAdapter.notifyDataSetChanged();
    }

    /**
     * Takes whichever of the pack's two specs is not the current one as the target and resets
     * changeCount, so a new selection starts with nothing converted.
     */
    private void updateSelection(ChangePackData data) {
        if (data.getBigSpec() == productSpecId) {
            otherSpecId = data.getSmallSpec();
        } else {
            otherSpecId = data.getBigSpec();
        }
        changeCount = 0;
    }

    @Override
    public void readIntent() {
        stockItem = (StockItem) getIntent().getSerializableExtra("map");
        changePackData = (ChangePackData) getIntent().getSerializableExtra("object");
        position = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void initListeners() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        packAdapter.setOnItemActionListener(new ItemActionListener<ChangePackData>() {
            @Override
            public void onItemAction(ChangePackData item, int action, int position) {
                switch (action) {
                    case R.id.reduction_button:
                        reducePack(item, position);
                        break;
                    case R.id.add_button:
                        increasePack(item, position);
                        break;
                }
            }
        });
        sureChangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitChange();
            }
        });
    }

    private void submitChange() {
        // The converted amount must add up to the original inventory quantity
        int left;
        // When the current spec is the big one, row 1 counts small units, so changeCount is
        // divided by the pack quantity: with quantity 10 and an original of 5, converting one pack
        // gives row 0 4 and changeCount 10, and 4 + 10 / 10 = 5; integer division drops any
        // remainder.
        if (productSpecId == changePackData.getBigSpec()) {
            left = changeCount / changePackData.getQuantity();
            left = packList.get(0).getChangenum() + left;
        } else {
            // When the current spec is the small one, row 1 counts big packs: with quantity 10 and
            // an original of 25, converting one gives row 0 15 and changeCount 1, and 15 + 10 * 1
            // = 25.
            left = changeCount;
            left = changePackData.getQuantity() * left;
            left = packList.get(0).getChangenum() + left;
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(left + "");
        }
        if (left != stockItem.getProductSpecs().get(position).getMyInventorys().get(0).getQuantity()) {
            CommonUtils.showLoadingToast((Context) activity, "当前转换包装数目不匹配");
        } else {
            // Sends both spec ids, the row 1 amount and the item's keeper id; on success it posts
            // an UpgradeEvent carrying the product id to EventBus subscribers, then closes the
            // screen.
            PlatformApi.convertUnited(productSpecId, otherSpecId, changeCount, stockItem.getKeeperId(),
                    new JsonResponseHandler<SuperRequest<BaseResponse>>() {
                        @Override
                        public void onResult(int statusCode, SuperRequest<BaseResponse> response) {
                            if (response != null && response.isOk()) {
                                CommonUtils.showLoadingToast((Context) activity, "包装转换成功");
                                de.greenrobot.event.EventBus.getDefault().post(new UpgradeEvent(stockItem.getProductId()));
                                StockChangePackActivity.this.finish();
                            }
                        }
                    });
        }
    }

    /**
     * Here the parameter position is the row index and this.position is the spec index. Nothing
     * moves unless the list has exactly two rows, and then changeCount is synced to row 1. A step
     * that would break a bound returns before any change and skips the refresh.
     */
    private void reducePack(ChangePackData item, int position) {
        if (packList.size() == 2) {
            if (position == 0) {
                if (item.getChangenum() == 0) {
                    return;
                }
                // Taking one big pack from row 0 adds quantity small units to row 1. When the
                // current spec is small, row 0 instead gives up quantity units for one big pack,
                // which is refused if row 0 holds fewer than that.
                if (productSpecId == packList.get(1).getBigSpec()) {
                    if (item.getChangenum() - 1 < 0) return;
                    item.setChangenum(item.getChangenum() - 1);
                    packList.get(1).setChangenum(packList.get(1).getChangenum() + packList.get(1).getQuantity());
                } else {
                    if (item.getChangenum() - packList.get(1).getQuantity() < 0)
                        return;
                    item.setChangenum(item.getChangenum() - packList.get(1).getQuantity());
                    packList.get(1).setChangenum(packList.get(1).getChangenum() + 1);
                }
            } else {
                // Taking from row 1 returns units to row 0, refused if row 0 would pass the
                // original quantity: a big current spec gains one pack for quantity small units
                // removed, and a small one gains quantity units for one pack removed.
                if (productSpecId == item.getBigSpec()) {
                    int changenum = packList.get(0).getChangenum() + 1;
                    if (changenum > stockItem.getProductSpecs().get(this.position).getMyInventorys().get(0).getQuantity())
                        return;
                    item.setChangenum(item.getChangenum() - item.getQuantity());
                    packList.get(0).setChangenum(packList.get(0).getChangenum() + 1);
                } else {
                    int changenum = packList.get(0).getChangenum();
                    changenum = changenum + item.getQuantity();
                    if (changenum > stockItem.getProductSpecs().get(this.position).getMyInventorys().get(0).getQuantity())
                        return;
                    item.setChangenum(item.getChangenum() - 1);
                    packList.get(0).setChangenum(packList.get(0).getChangenum() + item.getQuantity());
                }
            }
            changeCount = packList.get(1).getChangenum();
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(changeCount + "");
        }
        packAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors reducePack: adding to row 0 is refused once it equals the original quantity, and
     * adding to row 1 is refused when row 0 would drop below zero.
     */
    private void increasePack(ChangePackData item, int position) {
        if (packList.size() == 2) {
            if (position == 0) {
                if (item.getChangenum() == stockItem.getProductSpecs().get(this.position).getMyInventorys().get(0).getQuantity())
                    return;
                // Row 0 gains one big pack by taking quantity small units from row 1, or gains
                // quantity small units by taking one big pack from row 1.
                if (productSpecId == packList.get(1).getBigSpec()) {
                    item.setChangenum(item.getChangenum() + 1);
                    packList.get(1).setChangenum(packList.get(1).getChangenum() - packList.get(1).getQuantity());
                } else {
                    int changenum = item.getChangenum();
                    changenum = changenum + packList.get(1).getQuantity();
                    item.setChangenum(changenum);
                    packList.get(1).setChangenum(packList.get(1).getChangenum() - 1);
                }
            } else {
                // Row 1 gains quantity small units for one big pack taken from row 0, or one big
                // pack for quantity small units taken from row 0.
                if (productSpecId == item.getBigSpec()) {
                    int changenum = packList.get(0).getChangenum() - 1;
                    if (changenum < 0) return;
                    item.setChangenum(item.getChangenum() + item.getQuantity());
                    packList.get(0).setChangenum(packList.get(0).getChangenum() - 1);
                } else {
                    int changenum = packList.get(0).getChangenum();
                    changenum = changenum - item.getQuantity();
                    if (changenum < 0) return;
                    item.setChangenum(item.getChangenum() + 1);
                    packList.get(0).setChangenum(packList.get(0).getChangenum() - item.getQuantity());
                }
            }
            changeCount = packList.get(1).getChangenum();
        }
        if (DebugLog.isDebugEnabled()) {
            DebugLog.logDebug(changeCount + "");
        }
        packAdapter.notifyDataSetChanged();
    }
}
