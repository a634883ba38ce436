/*
 * Shows one pickup order, fetched by its id, and lets the user cancel it. readIntent stores the id
 * from the "value" extra, and loadData requests the detail. A successful response fills the order
 * info first and then the status-dependent actions. A confirmed cancel posts an UpgradeEvent, and
 * onEvent either closes the screen or reloads the detail. orderId is the only state shared across
 * these calls, so it must be set before loadData runs, or the request is sent with 0.
 */
package com.jalnetia.app.moudle.order

import android.content.DialogInterface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.nostra13.universalimageloader.core.ImageLoader
import com.obratra.baselib.view.BaseActivity
import com.obratra.baselib.view.gone
import com.obratra.baselib.view.visable
import com.obratra.baselib.view.dialog.IosAlertDialog
import com.obratra.baselib.view.QTitleLayout
import com.jalnetia.app.api.JsonResponseHandler
import com.jalnetia.app.api.PlatformApi
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.SuperRequest
import com.jalnetia.app.model.login.BaseResponse
import com.jalnetia.app.model.order.OrderDetail
import com.jalnetia.app.model.order.UpgradeEvent
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.niubang.app.R
import de.greenrobot.event.EventBus
import kotlinx.android.synthetic.main.activity_shiporderdetail_layout.*

class ShipmentDetailActivity : BaseActivity() {

    // Set only by readIntent; stays 0 when the "value" extra is missing, and requestDetail sends
    // whatever it holds.
    private var orderId = 0L

    override fun initLayout() {
        setContentView(R.layout.activity_shiporderdetail_layout)
    }

    override fun initTitle() {
        titleView.setMidText("提货单详情")
    }

    override fun loadData() {
        requestDetail()
    }

    // A null or not-ok response changes nothing, so the screen keeps its previous content; onEvent
    // also calls this to refresh after an UpgradeEvent without the finish flag.
    private fun requestDetail() {
        PlatformApi.getOrderDetail(orderId, object : JsonResponseHandler<SuperRequest<OrderDetail>>() {
            override fun onResult(status: Int, orderDetailRequest: SuperRequest<OrderDetail>?) {
                if (orderDetailRequest?.isOk == true) {
                    this@ShipmentDetailActivity.showOrderInfo(orderDetailRequest.data)
                    this@ShipmentDetailActivity.showActions(orderDetailRequest.data)
                }
            }
        })

    }

    // Every action view is hidden and the freight text cleared first, so a refresh after a status
    // change never leaves buttons from the earlier status visible.
    private fun showActions(vo: OrderDetail) {
        tv_delete.gone()
        tv_delivery_up.gone()
        tv_auditor.gone()
        ll_reject.gone()
        supplement_freight.gone()
        express_freight.text = ""
        val status = OrderStatusResolver(vo.shippingStatus,
                vo.paymentStatus,
                vo.orderStatus)
        tv_orderstats.text = status.statusText
        // status codes as returned by OrderStatusResolver and the order status
        when (status.statusCode) {
            // The paid-freight text appears only when offline payment is off in the user's system
            // config.
            200 -> {
                if (MbbAplication.getInstance().user.systemConfig.isOfflinePayment.not()) {
                    express_freight.text = "(已付运费：¥" + CommonUtils.centsToString(vo.shippingFee) + ")"
                }
            }
            300 -> {
                // Under resolved code 300, the raw order status decides: 110 offers cancel and,
                // with online payment, supplementary freight; 150 only marks the cancel as
                // pending; 160 shows the reject memo and offers a second cancel. Any other code
                // leaves every action hidden.
                when (vo.orderStatus.code) {
                    110 -> {
                        if (MbbAplication.getInstance().user.systemConfig.isOfflinePayment.not()) {
                            supplement_freight.visable()
                            express_freight.text = "(已付运费：¥" + CommonUtils.centsToString(vo.shippingFee) + ")"
                        }

                        tv_delete.text = "取消订单"
                        tv_delete.visable()
                    }
                    150 -> {
                        tv_orderstats.text = "${status.statusText}(取消提货中)"
                    }
                    160 -> {
                        if (MbbAplication.getInstance().user.systemConfig.isOfflinePayment.not()) {
                            supplement_freight.visable()
                            express_freight.text = "(已付运费：¥" + CommonUtils.centsToString(vo.shippingFee) + ")"
                        }
                        tv_orderstats.text = "${status.statusText}(已驳回)"
                        tv_delete.text = "再次取消"
                        tv_delete.visable()
                        ll_reject.visable()
                        reject_mesg.text = vo.cancelRejectMemo
                    }
                }
            }
        }
        // These listeners are replaced on each call, so they always act on the latest detail.
        supplement_freight.setOnClickListener { ActivityNavigator.navigateWithId(context, vo.orderId, SupplementFreightActivity::class.java) }
        deliviery_tag.text = "发货人："
        deliviery_name.text = vo.provider.nickname + "(" + vo.provider.agentLevel.text + ")"
        delivery_phone.text = "联系方式:" + vo.provider.cellphone
        im_call.setOnClickListener { CommonUtils.showCallDialog(context, vo.provider.cellphone) }
        // On "是" the cancel request is sent and the dialog closes at once without waiting for the
        // result; a failed cancel shows nothing. On success the posted event has its finish flag
        // set, so onEvent closes this screen.
        tv_delete.setOnClickListener {
            val dialog = IosAlertDialog(context)
            dialog.setTitle("是否取消提货单")
            dialog.setContent("若提货单15分钟外被取消，发货人将审核您的申请")
            dialog.setButtons("否", DialogInterface.OnClickListener { dialogInterface, which -> dialog.dismiss() }, "是", DialogInterface.OnClickListener { dialogInterface, which ->
                PlatformApi.cancelInventoryOrder(vo.orderId, object : JsonResponseHandler<BaseResponse>() {
                    override fun onResult(status: Int, baseResponse: BaseResponse?) {
                        if (baseResponse?.isOk == true){
                            CommonUtils.showLoadingToast(context,"取消成功")
                            EventBus.getDefault().post(UpgradeEvent(vo.orderId,true))
                        }
                    }
                })
                dialog.dismiss()
            })
            dialog.show()
        }
    }

    // Fills the header fields, rebuilds one row per product, then shows the delivery block only
    // for shipped orders.
    private fun showOrderInfo(vo: OrderDetail) {

        // A null memo leaves whatever text tv_mesg already had.
        if (vo.memo != null) {
            tv_mesg.text = vo.memo
        }
        tv_orderid.text = "提货单号: " + vo.orderId.toString()
        tv_ordertime.text = "下单时间: " + CommonUtils.formatDateTime(vo.createTime)
        tv_consignee.text = "收件人: " + vo.receiveName
        tv_phone.text = vo.receiveCellphone.toString() + ""
        tv_address.text = "收件地址: " + vo.receiveAddress
        // Rows are cleared first so a refresh does not duplicate them.
        ll_add.removeAllViews()
        var totleProduct = 0
        for (i in vo.items.indices) {
            val item = vo.items[i]
            val view = layoutInflater.inflate(R.layout.add_shipment_layout, null)
            val iv_logo = view.findViewById<ImageView>(R.id.iv_logo)
            val tv_productName = view.findViewById<TextView>(R.id.tv_productName)
            val tv_quantity = view.findViewById<TextView>(R.id.tv_quantity)
            val tv_spec = view.findViewById<TextView>(R.id.tv_spec)
            val v_dliver = view.findViewById<View>(R.id.v_dliver)
            // The total counts quantities, not rows: items with quantities 2 and 3 give "共5件商品".
            totleProduct += item.quantity
            ImageLoader.getInstance().displayImage(item.productImage, iv_logo, CommonUtils.createImageOptions(R.drawable.default_app))
            tv_productName.text = item.productName
            tv_quantity.text = "x" + item.quantity
            tv_spec.text = item.size
            // Only the last row hides its divider.
            if (i == vo.items.size - 1) {
                v_dliver.gone()
            }
            ll_add.addView(view)
        }
        tv_allsalePrice.text = "共" + totleProduct + "件商品"
        // The match is on the status text, and only the first delivery item and its first tracking
        // entry are ever shown.
        if (vo.shippingStatus.text.equals("已发货")) {
            rl_delivery.visable()
            if (vo.deliveryItems != null && CommonUtils.hasElements(vo.deliveryItems)) {

                // For the "toUnitedInventory" company code the tracking-number suffix is left off.
                var companyID = if (vo.deliveryItems[0].companyCode.equals("toUnitedInventory")) {
                    ""
                } else {
                    "（单号：${vo.deliveryItems[0].deliveryOrderNum}）"
                }
                tv_deliveryCompany.text = vo.deliveryItems[0].companyName + companyID

                if (CommonUtils.hasElements(vo.deliveryItems[0].deliveryData)) {
                    tv_deliveryinfor.text = vo.deliveryItems[0].deliveryData[0].context
                    tv_deliverytime.text = vo.deliveryItems[0].deliveryData[0].ftime
                    // Tapping opens the delivery screen with the whole deliveryItems list; without
                    // tracking data the arrow is hidden and no listener is set here.
                    rl_delivery.setOnClickListener { ActivityNavigator.navigateWithObjectArg(context, com.jalnetia.app.moudle.order.DeliveryInfoActivity::class.java,vo.deliveryItems) }
                } else {
                    img_next.gone()
                    tv_deliveryinfor.text = "物流信息空"
                }
            } else {
                img_next.gone()
                tv_deliveryinfor.text = "物流信息空"
            }

        } else {
            rl_delivery.gone()
        }

    }

    override fun readIntent() {
        // A missing extra yields 0.
        orderId = intent.getLongExtra("value", 0L)
    }

    override fun initListeners() {
        titleView.setOnLeftImageViewClickListener(object : QTitleLayout.OnLeftClickListener {
            override fun onLeftClick() = finish()
        })
    }

    // A finish flag closes the screen; otherwise the detail is reloaded, which resets and redraws
    // the actions.
    fun onEvent(event: UpgradeEvent) {
        if (event.isFinish){
            finish()
        }else{
            requestDetail()
        }
    }


}
