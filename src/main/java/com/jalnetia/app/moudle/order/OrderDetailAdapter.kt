/*
 * Binds one OrderDetail per list row. It rebuilds a nested list of product rows inside the row's
 * container and sums their quantities into a count label. It then hides every action view and
 * shows again only those that the resolved status code and the current user allow. Status text and
 * code come from an OrderStatusResolver built from the item's shipping, payment and order status.
 * Only codes 300 and 200 reveal actions or the paid-freight note; any other code leaves them all
 * hidden. Click listeners are attached on each bind, and each one opens a screen through
 * ActivityNavigator or copies the order id.
 */
package com.jalnetia.app.moudle.order

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.obratra.baselib.view.ViewUtils
import com.obratra.baselib.view.adapter.BaseListAdapter
import com.obratra.baselib.view.adapter.ViewHolder
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.order.OrderDetail
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.niubang.app.R

/**
 * Shipment order list: product rows, total count and the actions allowed by the order state.
 */
class OrderDetailAdapter : BaseListAdapter<OrderDetail> {

    /**
     * Called for each row with a possibly recycled ViewHolder, so every view touched here must be
     * reset on each call; anything left unset would keep the values of the order shown in that row
     * before.
     */
    override fun convert(position: Int, viewHolder: ViewHolder, item: OrderDetail) {
        val tvState = viewHolder.getView<TextView>(R.id.tv_state)
        val tvAllSalePrice = viewHolder.getView<TextView>(R.id.tv_allsalePrice)
        val deliveryUp = viewHolder.getView<TextView>(R.id.tv_delivery_up)
        val expressFreight = viewHolder.getView<TextView>(R.id.express_freight)
        val copy = viewHolder.getView<TextView>(R.id.tv_copy)
        val shipmentDelete = viewHolder.getView<TextView>(R.id.tv_delete)
        val auditor = viewHolder.getView<TextView>(R.id.tv_auditor)
        val supplementFreight = viewHolder.getView<TextView>(R.id.supplement_freight)
        var ll_add = viewHolder.getView<LinearLayout>(R.id.ll_add)
        // Drops the product rows added by the previous bind of this recycled row; without it, rows
        // would pile up each time the row is reused.
        ll_add.removeAllViews()
        var totalCount = 0
        // For an empty items list the range 0..-1 is empty, so no product rows are added and the
        // count stays 0.
        for (i in 0..item.items.size - 1) {
            // Quantities are summed after toInt(); for example, items with quantities 2 and 3 give
            // a total of 5 in the count label.
            totalCount += (item.items[i].quantity).toInt()
            val child by lazy(LazyThreadSafetyMode.NONE) { item.items[i] }
            // Inflated with a null parent, so layout params on the XML root are not applied and
            // addView below gives the view the container's default params.
            val view = LayoutInflater.from(context).inflate(R.layout.add_shipment_layout, null)
            val iv_logo = view.findViewById(R.id.iv_logo) as ImageView
            val tv_productName = view.findViewById(R.id.tv_productName) as TextView
            val tv_quantity = view.findViewById(R.id.tv_quantity) as TextView
            val tv_spec = view.findViewById(R.id.tv_spec) as TextView
            val v_deliver = view.findViewById<View>(R.id.v_dliver)
            ImageLoader.getInstance().displayImage(child.productImage, iv_logo, CommonUtils.createImageOptions(R.drawable.default_app))
            tv_productName.text = child.productName
            tv_quantity.text = "x" + child.quantity
            tv_spec.text = child.size
            // Hides the divider only on the last product row, so a single-item order shows no
            // divider at all.
            if (i == item.items.size - 1) {
                ViewUtils.gone(v_deliver)
            }
            ll_add.addView(view)
        }
        tvAllSalePrice.text = "共" + totalCount + "件商品"
        // All action views start hidden and the freight text starts empty; the status branch below
        // shows again only what applies, which also clears visibility left over from a recycled
        // row.
        ViewUtils.gone(supplementFreight)
        ViewUtils.gone(shipmentDelete)
        ViewUtils.gone(deliveryUp)
        ViewUtils.gone(auditor)
        ViewUtils.gone(copy)
        expressFreight.setText("")

        val oemName = viewHolder.getView<TextView>(R.id.tv_oemname)
        oemName.text = item.provider.nickname
        // statusText is the default label; the branches below may append to it or replace it.
        val orderStatusResolver = OrderStatusResolver(item.getShippingStatus(), item.paymentStatus, item.orderStatus)
        tvState.text = orderStatusResolver.statusText
        when (orderStatusResolver.statusCode) {
            300 -> {
                // The paid-freight note is shown only when offline payment is off, with
                // shippingFee formatted by centsToString.
                if (!MbbAplication.getInstance().user.systemConfig.isOfflinePayment) {
                    expressFreight.text = "(" + "已付运费：¥" + CommonUtils.centsToString(item.shippingFee) + ")"
                }
                // Only the user whose id matches deliveryBy gets the audit or ship actions; any
                // other user gets only the copy action.
                if (item.deliveryBy == MbbAplication.getInstance().user.userId) {
                    // Order status code 150 takes precedence: it shows the auditor button and
                    // appends a suffix to the status text, and the ship actions stay hidden.
                    if (item.orderStatus.getCode() == 150) {
                        ViewUtils.visible(auditor)
                        tvState.text = orderStatusResolver.statusText + "(取消提货中，请审核)"
                    } else {
                        ViewUtils.visible(supplementFreight)
                        if (item.isForwardable) {
                            ViewUtils.visible(deliveryUp)
                        }
                        supplementFreight.text = "确认发货"
                    }
                } else {
                    ViewUtils.visible(copy)
                }
                // Checked after the branches above, so for upgrade shipping this text replaces the
                // label, including any suffix added for code 150.
                if (item.isUpgradeShipping) {//代发
                    tvState.text = "代发 待发货"
                }
            }
            200 -> {
                ViewUtils.visible(copy)
                if (!MbbAplication.getInstance().user.systemConfig.isOfflinePayment) {
                    expressFreight.text = "(" + "已付运费：¥" + CommonUtils.centsToString(item.shippingFee) + ")"
                }
                if (item.isUpgradeShipping) {//代发
                    tvState.text = "代发 已发货"
                }
            }
        }
        // Listeners are set again on each bind so that each one captures the current item; views
        // left gone cannot be tapped, so their listeners do not fire.
        auditor.setOnClickListener {
            ActivityNavigator.navigateWithIdAndType(context, item.orderId, "DELIVERY_BILL", DeliveryAuditorActivity::class.java)
        }
        copy.setOnClickListener {
            // The order id is copied as its string form, and a toast confirms the copy.
            CommonUtils.copyToClipboard(item.orderId.toString(), context)
            CommonUtils.showLoadingToast(context, "复制成功")
        }
        deliveryUp.setOnClickListener { ActivityNavigator.navigateWithObject(context, item, ShipmentDeliveryUpActivity::class.java) }
        // Opens ShippingActivity with the order id and the flag set to false.
        supplementFreight.setOnClickListener {//邮寄
            ActivityNavigator.navigateWithIdFlag(context, item.orderId, false, ShippingActivity::class.java)
        }
    }

    /**
     * Forwards the activity, the nullable list and the row layout id unchanged to BaseListAdapter.
     */
    constructor(context: Activity, list: List<OrderDetail>?, layoutId: Int) : super(context, list, layoutId)
}
