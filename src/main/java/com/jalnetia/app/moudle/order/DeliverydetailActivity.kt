/*
 * Shows one shipping order's detail. readIntentData takes the order id, initData fetches the
 * detail through PlatformApi, and a successful response feeds bindOrderInfo (receiver, item rows,
 * tracking card) and then bindActions (status text, freight note and the shipper's buttons). Both
 * binders reset the views they fill. That lets onEvent call loadOrderDetail again to rebind in
 * place after an UpgradeEvent, or close the screen when the event asks to finish.
 */
package com.jalnetia.app.moudle.order

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.jalnetia.app.api.JsonResponseHandler
import com.jalnetia.app.api.PlatformApi
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.SuperRequest
import com.jalnetia.app.model.order.OrderDetail
import com.jalnetia.app.model.order.UpgradeEvent
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.obratra.baselib.view.BaseActivity
import com.obratra.baselib.view.QTitleLayout
import com.obratra.baselib.view.ViewUtils
import com.niubang.app.R
import kotlinx.android.synthetic.main.activity_shiporderdetail_layout.*

class DeliverydetailActivity : BaseActivity() {
    // Read from the intent extra "value"; it stays 0 when the extra is absent, and that 0 is what
    // gets requested.
    private var orderId: Long = 0

    override fun initLayout() {
        setContentView(R.layout.activity_shiporderdetail_layout)
    }

    override fun setupTitle() {
        titleView.setMidText("发货单详情")
    }

    override fun initData() {
        loadOrderDetail()
    }

    private fun loadOrderDetail() {
        PlatformApi.getOrderDetail(orderId, object : JsonResponseHandler<SuperRequest<OrderDetail>>() {

            // A null or non-ok response is dropped without any message, leaving the screen as it
            // was; order info is bound before the actions.
            override fun onResult(statusCode:Int, request: SuperRequest<OrderDetail>?) {
                if (request != null && request.isOk) {
                    val orderDetail = request.data
                    bindOrderInfo(orderDetail)
                    bindActions(orderDetail)
                }
            }

        })
    }

    private fun bindActions(detail: OrderDetail) {
        // Every action view starts hidden and the freight note empty, so a reload never keeps a
        // button from the previous status.
        ViewUtils.hide(tv_delete)
        ViewUtils.hide(tv_delivery_up)
        ViewUtils.hide(tv_auditor)
        ViewUtils.hide(supplement_freight)
        express_freight.text = ""
        val orderStatusResolver = OrderStatusResolver(detail.shippingStatus, detail.paymentStatus, detail.orderStatus)
        tv_orderstats.text = orderStatusResolver.getStatusText()
        // Only codes 200 and 300 reveal anything; any other code keeps all actions hidden and
        // shows just the resolver's text.
        when (orderStatusResolver.getStatusCode()) {
            200 -> {
                // The paid-freight note appears only when offline payment is off in the user's
                // system config, with the fee formatted by CommonUtils.centsToString.
                if (!MbbAplication.getInstance().user.systemConfig.isOfflinePayment) {
                    express_freight.setText("(已付运费：¥${CommonUtils.centsToString(detail.getShippingFee())})")
                }
                // Upgrade shipping overrides the resolver's status text.
                if (detail.isUpgradeShipping) tv_orderstats.setText("代发 已发货")
            }
            300 -> {
                if (!MbbAplication.getInstance().user.systemConfig.isOfflinePayment) {
                    express_freight.setText("(已付运费：¥${CommonUtils.centsToString(detail.getShippingFee())})")
                }
                // Buttons appear only for the user recorded as the order's deliverer; anyone else
                // sees just the status.
                if (detail.deliveryBy == MbbAplication.getInstance().user.userId) {
                    // Order status 150 offers only the audit button; any other status shows the
                    // confirm button, plus the forward button when the order allows forwarding.
                    if (detail.getOrderStatus().code == 150) {
                        ViewUtils.show(tv_auditor)
                    } else {
                        ViewUtils.show(supplement_freight)
                        if (detail.isForwardable) ViewUtils.show(tv_delivery_up)
                        supplement_freight.text = "确认发货"
                    }
                }
                if (detail.isUpgradeShipping) tv_orderstats.setText("代发 待发货")
            }
        }
        // Listeners are attached whatever the status; a hidden view takes no taps, so visibility
        // alone decides which actions can run.
        supplement_freight.setOnClickListener { v -> ActivityNavigator.navigateWithIdFlag(context, detail.getOrderId(), false, ShippingActivity::class.java) }
        deliviery_tag.setText("提货人：")
        deliviery_name.setText(detail.getLadingByName() + "(" + detail.getLadingByAgentLevel().text + ")")
        delivery_phone.setText("联系方式:" + detail.getLadingByPhone())
        im_call.setOnClickListener { v -> CommonUtils.showCallDialog(context, detail.getLadingByPhone()) }

        //发货方操作
        tv_auditor.setOnClickListener { v -> ActivityNavigator.navigateWithIdAndType(context, detail.getOrderId(), "DELIVERY_BILL", DeliveryAuditorActivity::class.java) }
        tv_delivery_up.setOnClickListener { v -> ActivityNavigator.navigateWithObject(context, detail, ShipmentDeliveryUpActivity::class.java) }
    }

    private fun bindOrderInfo(detail: OrderDetail) {
        // A null memo leaves whatever text the view already had.
        if (detail.memo != null) tv_mesg.text = detail.memo
        tv_orderid.text = "发货单号: " + detail.orderId
        tv_ordertime.text = "下单时间: " + CommonUtils.formatDateTime(detail.createTime)
        tv_consignee.text = "收件人: " + detail.receiveName
        tv_phone.text = "" + detail.receiveCellphone
        tv_address.text = "收件地址: " + detail.receiveAddress
        // Clearing first keeps a reload from appending a second set of item rows.
        ll_add.removeAllViews()
        var number = 0
        // An empty items list gives the range 0..-1, so no rows are added and the total stays 0.
        for (i in 0..detail.items.size - 1) {
            val itemsBeen by lazy(LazyThreadSafetyMode.NONE) { detail.items[i] as OrderDetail.ItemsBean }
            val view = layoutInflater.inflate(R.layout.add_shipment_layout, null)
            val iv_logo = view.findViewById<ImageView>(R.id.iv_logo)
            val tv_name = view.findViewById<TextView>(R.id.tv_productName)
            val tv_quantity = view.findViewById<TextView>(R.id.tv_quantity)
            val tv_pecificationName = view.findViewById<TextView>(R.id.tv_spec)
            val v_dline = view.findViewById<View>(R.id.v_dliver)
            // Quantities are summed for the footer; for example, rows of 2 and 3 give 共5件商品.
            number += itemsBeen.quantity
            ImageLoader.getInstance().displayImage(itemsBeen.productImage, iv_logo, CommonUtils.createImageOptions(R.drawable.default_app))
            tv_name.text = itemsBeen.productName
            tv_quantity.text = "x" + itemsBeen.quantity
            tv_pecificationName.text = itemsBeen.size
            // Only the last row hides its divider.
            if (i == detail.items.size - 1) {
                ViewUtils.hide(v_dline)
            }
            ll_add.addView(view)
        }
        tv_allsalePrice.text = "共" + number + "件商品"

        // The tracking card appears only when the shipping status text matches exactly; otherwise
        // it is hidden.
        if (detail.shippingStatus.text.equals("已发货")) {
            ViewUtils.show(rl_delivery)

            // With no delivery items the arrow is hidden and no click listener is set, so the card
            // opens nothing.
            if (detail.deliveryItems == null || !CommonUtils.hasElements(detail.deliveryItems)) {
                ViewUtils.hide(img_next)
                tv_deliveryinfor.text = "物流信息空"
            } else {
                var orderNumSuffix = ""
                // This company code gets no tracking-number suffix; every other code appends
                // deliveryOrderNum.
                if (detail.deliveryItems[0].companyCode.equals("toUnitedInventory")) {

                } else {
                    orderNumSuffix = "（单号：" + detail.deliveryItems[0].deliveryOrderNum + "）"
                }

                tv_deliveryCompany.text = detail.deliveryItems[0].companyName + orderNumSuffix

                // The card shows only the first item's first tracking entry, while a tap passes
                // the whole deliveryItems list to DeliveryInfoActivity.
                if (!CommonUtils.hasElements(detail.deliveryItems[0].getDeliveryData())) {
                    ViewUtils.hide(img_next)
                    tv_deliveryinfor.text = "物流信息空"
                } else {
                    tv_deliveryinfor.text = detail.deliveryItems[0].getDeliveryData()[0].context
                    tv_deliverytime.text = detail.deliveryItems[0].getDeliveryData()[0].ftime
                    rl_delivery.setOnClickListener {
                        ActivityNavigator.navigateWithObjectArg(context, DeliveryInfoActivity::class.java, detail.deliveryItems)
                    }
                }
            }
        } else {
            ViewUtils.hide(rl_delivery)
        }
    }

    override fun setupListeners() {
        titleView.setOnLeftImageViewClickListener(object : QTitleLayout.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun readIntentData() {
        orderId = intent.getLongExtra("value", 0L)
    }

    // When isFinish is set the screen closes; otherwise the detail is fetched again and every view
    // is rebound.
    fun onEvent(event: UpgradeEvent) {
        if (event.isFinish) {
            finish()
        } else {
            loadOrderDetail()
        }
    }
}
