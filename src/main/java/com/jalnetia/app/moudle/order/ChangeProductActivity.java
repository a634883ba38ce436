/*
 * Lets the user move a product's stock between its specs while keeping the overall quantity the
 * same. initIntent reads the StockItem, and initData shows its image and name, then requests the
 * spec list. bindSpecs turns that list into one editable row per spec and a cached ProductSpecs
 * array. Each row's text watcher records edits in quantityMap and specs and calls refreshTotal,
 * which compares the new sum with the original one. The confirm button submits specs only when
 * those sums match, then posts an UpgradeEvent with the product id and closes.
 */
package com.jalnetia.app.moudle.order;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnetia.app.api.JsonResponseHandler;
import com.jalnetia.app.api.PlatformApi;
import com.jalnetia.app.model.SuperRequest;
import com.jalnetia.app.model.login.BaseResponse;
import com.jalnetia.app.model.order.ChangeData;
import com.jalnetia.app.model.order.ProductSpecs;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.model.order.UpgradeEvent;
import com.jalnetia.app.util.CommonUtils;
import com.obratra.baselib.view.BaseActivity;
import com.obratra.baselib.view.QTitleLayout;
import com.obratra.baselib.view.ViewUtils;
import com.niubang.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

public class ChangeProductActivity extends BaseActivity {
    private QTitleLayout titleLayout;
    private StockItem stockItem;
    private LinearLayout specContainer;
    /**
     * Keyed by row index and holding each row's latest quantity. The plus and minus buttons read
     * their starting value from here, not from the text field.
     */
    private Map<Integer, Integer> quantityMap = new HashMap<>();
    private TextView quantityTextView;
    /**
     * One entry per spec in server order, each replaced on every edit. The whole array is what
     * gets submitted.
     */
    private ProductSpecs[] specs;
    /**
     * Sum of the quantities the server returned, which is the target refreshTotal checks against.
     */
    private int totalQuantity;
    /**
     * Shared by all rows, and each handler reloads it from quantityMap before use, so its value
     * between events carries no meaning.
     */
    private int currentQuantity;
    private TextView sureChangeView;
    /**
     * Only refreshTotal sets this to true, and refreshTotal runs only after an edit.
     * Submitting without any edit is therefore refused.
     */
    private boolean quantityMatched=false;
    private ImageView productImageView;
    private TextView productNameView;
    private TextView totalTextView;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_changeproduct_layout);
    }

    @Override
    public void initView() {
        titleLayout = (QTitleLayout) findById(R.id.qTitleLayout);
        specContainer = (LinearLayout) findById(R.id.ll_add);
        sureChangeView = (TextView) findById(R.id.sure_change);
        totalTextView = (TextView) findById(R.id.tv_change);
        quantityTextView = (TextView) findById(R.id.tv_quantity);
        productImageView = (ImageView) findById(R.id.im_product);
        productNameView = (TextView) findById(R.id.tv_productName);
    }

    @Override
    public void initData() {
        ImageLoader.getInstance().displayImage(stockItem.getProductImage(), productImageView, CommonUtils.createImageOptions(R.drawable.default_app));
        productNameView.setText(stockItem.getProductName());
        // Rows appear only in the callback after an OK response. On failure, specs stays null and
        // quantityMatched stays false, so confirm keeps being refused.
        PlatformApi.exchangeUnitedInventory(stockItem.getProductId(), stockItem.getKeeperId(), new JsonResponseHandler<SuperRequest<ChangeData>>() {
            @Override
            public void onResult(int statusCode, SuperRequest<ChangeData> superRequest) {
                if (null!=superRequest&&superRequest.isOk()){
                    bindSpecs(superRequest.getData());
                }

            }
        });
    }

    private void bindSpecs(ChangeData data) {
        // When hasElements is false, no rows are drawn and specs stays null.
        if (CommonUtils.hasElements(data.getProductSpecs())) {
            specs=new ProductSpecs[data.getProductSpecs().size()];
            for (int i = 0; i < data.getProductSpecs().size(); i++) {
                //计算总数量
                totalQuantity += data.getProductSpecs().get(i).getQuantity();
                //用于缓存请求出来的规格与数量
                specs[i]=new ProductSpecs(data.getProductSpecs().get(i).getProductSpecId(),data.getProductSpecs().get(i).getQuantity());
            }
            //初始化总数量
            quantityTextView.setText("总计数量：" + totalQuantity);
            //初始化数量总数
            totalTextView.setText("调整后总计："+totalQuantity);
            //删除所有的view，重新加载
            specContainer.removeAllViews();
            // The second pass builds the rows once totals and the specs array are ready, because
            // the watchers write into that array.
            for (int i=0;i<data.getProductSpecs().size();i++) {
                final int index=i;
                final ChangeData.ProductSpecsBean bean=data.getProductSpecs().get(i);
                View view = getLayoutInflater().inflate(R.layout.item_changeproduct_layout, null);
                TextView specText = (TextView) view.findViewById(R.id.tv_spec);
                TextView stockNum = (TextView) view.findViewById(R.id.stock_num);
                TextView tagView = (TextView) view.findViewById(R.id.tv_tag);
                specText.setText("规格"+(i+1)+":"+bean.getSize());
                stockNum.setText("目前库存： "+bean.getQuantity());
                //初始化当前数量总数
                if (quantityMap.get(i) == null) {
                    //存储的用户输入的商品数量
                    quantityMap.put(i, bean.getQuantity());
                }
                currentQuantity = quantityMap.get(i);
                View hline = view.findViewById(R.id.v_dliver);
                if (i == data.getProductSpecs().size() - 1) {
                    ViewUtils.hide(hline);
                } else {
                    ViewUtils.show(hline);
                }
                final Button reductionButton = (Button) view.findViewById(R.id.reduction_button);
                final Button addButton = (Button) view.findViewById(R.id.add_button);
                final EditText numberEdit = (EditText) view.findViewById(R.id.number_edittext);
                // This text is set before the watcher is attached below, so filling in the initial
                // value does not trigger afterTextChanged or refreshTotal.
                numberEdit.setText(bean.getQuantity() + "");
                // A non-exchangeable row is fully disabled, so its server quantity stays fixed but
                // still counts toward the total.
                if (bean.isExchangeable()){
                    tagView.setText("可调换");
                    tagView.setTextColor(context.getResources().getColor(R.color.app_color));
                    numberEdit.setTextColor(context.getResources().getColor(R.color.text_color_black));
                    reductionButton.setEnabled(true);
                    addButton.setEnabled(true);
                    numberEdit.setEnabled(true);
                }else {
                    tagView.setText("不可调换");
                    tagView.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
                    numberEdit.setTextColor(context.getResources().getColor(R.color.text_color_gray_1));
                    reductionButton.setEnabled(false);
                    addButton.setEnabled(false);
                    numberEdit.setEnabled(false);
                }

                //减
                reductionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentQuantity = quantityMap.get(index);
                        if (currentQuantity == 0) {
                            reductionButton.setEnabled(false);
                        } else {
                            if (!addButton.isEnabled()) {
                                addButton.setEnabled(true);
                            }
                            currentQuantity--;
                            numberEdit.setText(currentQuantity + "");
                        }
                    }
                });
                //加
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentQuantity = quantityMap.get(index);
                        if (!reductionButton.isEnabled()) {
                            reductionButton.setEnabled(true);
                        }
                        currentQuantity++;
                        numberEdit.setText(currentQuantity + "");
                    }
                });
                //直接编辑
                numberEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // An empty field counts as 0 for this spec.
                        if (editable.length() == 0) {
                            currentQuantity = 0;
                            quantityMap.put(index, currentQuantity);
                            specs[index]=new ProductSpecs(bean.getProductSpecId(),currentQuantity);
                            refreshTotal();
                        } else {
                            // Any non-empty text, including "0", re-enables both buttons. After
                            // reaching 0, the minus button disables itself again only on the next
                            // click.
                            if (!reductionButton.isEnabled()) {
                                reductionButton.setEnabled(true);
                            }
                            if (!addButton.isEnabled()) {
                                addButton.setEnabled(true);
                            }
                            //编辑框的数量; text that is not a decimal int puts the last quantity back
                            int editQuantity;
                            try {
                                editQuantity = Integer.valueOf(numberEdit.getText().toString().trim());
                            } catch (NumberFormatException e) {
                                // Calling setText inside afterTextChanged re-enters the watcher
                                // with the old value, which then parses and is stored again, so
                                // the map is left unchanged.
                                numberEdit.setText(String.valueOf(quantityMap.get(index)));
                                return;
                            }
                            currentQuantity = editQuantity;
                            quantityMap.put(index, currentQuantity);
                            specs[index]=new ProductSpecs(bean.getProductSpecId(),currentQuantity);
                            refreshTotal();
                        }
                    }
                });
                specContainer.addView(view);
            }
        }
    }

    @Override
    public void initListener() {
        titleLayout.setOnLeftImageViewClickListener(new QTitleLayout.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        sureChangeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果不匹配
                if (!quantityMatched){
                    CommonUtils.showLoadingToast(context,"您的调整总数需等于总计数");
                }else {
                    // The full specs array is sent, unchanged rows included, with the product and
                    // keeper ids.
                    PlatformApi.submitUnitedExchange(stockItem.getProductId(), specs, stockItem.getKeeperId(), new JsonResponseHandler<SuperRequest<BaseResponse>>() {
                        @Override
                        public void onResult(int statusCode, SuperRequest<BaseResponse> superRequest) {
                            if (null!=superRequest&&superRequest.isOk()){
                                CommonUtils.showLoadingToast(context,"调换货物成功");
                                de.greenrobot.event.EventBus.getDefault().post(new UpgradeEvent(stockItem.getProductId()));
                                finish();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Sums every entry in specs. For example, with originals 5 and 3 the target is 8: changing the
     * first to 6 gives 9 and blocks confirm, and lowering the second to 2 brings the sum back to 8
     * and allows it.
     */
    private void refreshTotal() {
        int total = 0;
        for (ProductSpecs s : specs) {
            total += s.getQuantity();
        }
        totalTextView.setText("调整后总计："+total);
        if (total != totalQuantity){
            quantityMatched = false;
        }else {
            quantityMatched = true;
        }

    }

    @Override
    public void initIntent() {
        stockItem = (StockItem) getIntent().getSerializableExtra("map");
    }
}
