/*
 * Shows one order moving through an upload, audit and approval progress bar. onResume and
 * pull-to-refresh both hide the order card and call loadOrders, which resets the progress and
 * fetches a single uncancelled order. bindOrders then fills the card, hides every action button
 * and shows again only those that the resolved status code and payment state allow. Status codes
 * 200 and 300 go through animateStep(4), which fetches the audit status and calls animateStep
 * again with step 2, 3 or 5. Buttons that open audit screens first fetch a fresh order detail
 * through openAuditing.
 */
package com.jalnetia.app.activity

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.nostra13.universalimageloader.core.ImageLoader
import com.niubang.app.R.id
import com.jalnetia.app.api.JsonResponseHandler
import com.jalnetia.app.api.PlatformApi
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.SuperItems
import com.jalnetia.app.model.SuperRequest
import com.jalnetia.app.model.login.BaseResponse
import com.jalnetia.app.model.order.OrderAuditorStatu
import com.jalnetia.app.model.order.OrderDetail
import com.jalnetia.app.moudle.order.AuditingActivity
import com.jalnetia.app.moudle.order.EditAuditingActivity
import com.jalnetia.app.moudle.order.OrderDetailActivity
import com.jalnetia.app.moudle.order.OrderStatusResolver
import com.jalnetia.app.moudle.order.RejectActivity
import com.jalnetia.app.moudle.order.SubmitAuditingActivity
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.obratra.baselib.view.BaseActivity
import com.obratra.baselib.view.QTitleLayout
import com.obratra.baselib.view.ViewUtils
import com.obratra.baselib.view.dialog.IosAlertDialog
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler
import com.obratra.baselib.view.pulltorefresh.PtrFrame
import com.niubang.app.R

/**
 * initView, initData and loadData are empty, so work starts in onResume; initListener wires the
 * refresh and title-bar actions.
 */
class OffRegisterActivity : BaseActivity() {
    /**
     * Only step 5 of animateStep reads this. loadAuditorStatus assigns it just before asking for
     * that step, so the value is set before it is used.
     */
    lateinit var memo: String

    override fun initView() {

    }

    override fun initData() {

    }

    override fun initContentView() {
        setStatusBarColor(R.color.transparent)
        setContentView(R.layout.activity_offregister_layout)
    }

    override fun onResume() {
        super.onResume()
        // Hiding the card first means it stays hidden if the request fails or returns no order.
        ViewUtils.setGone(findViewById(id.item_order))
        loadOrders()
    }

    private fun loadOrders() {
        // Step 0 greys all three labels and targets image level 753 with zero duration, which
        // clears the previous progress before the new result arrives.
        animateStep(0, 0)
        // Asks for page 1 with one row, so at most one uncancelled order is ever shown.
        PlatformApi.getProofOrders(1, 1, "UNCANCELLED", object : JsonResponseHandler<SuperRequest<SuperItems<OrderDetail>>>() {

            override fun onResult(code: Int, request: SuperRequest<SuperItems<OrderDetail>>?) {

                if (request!!.isOk) {
                    // An empty list leaves the card hidden and the progress at its reset level.
                    if (CommonUtils.hasElements(request.data.items)) {
                        bindOrders(request.data.items)
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Stops the pull-to-refresh spinner whether the request succeeded or not, but only
                // when a refresh gesture started it.
                if ((findViewById(id.ptr_frame) as PtrClassicFrameLayout).isRefreshing) {
                    (findViewById(id.ptr_frame) as PtrClassicFrameLayout).refreshComplete()
                }
            }
        })
    }

    @SuppressLint("SetTextI18n")
    private fun bindOrders(list: List<OrderDetail>) {
        // Only the first order in the list is bound.
        ViewUtils.setVisible(findViewById(id.item_order))
        val detail = list[0]
        // All ten action buttons are hidden up front so that a reload with a different status
        // never leaves a stale button visible. The when below then shows only the allowed ones.
        ViewUtils.setGone(findViewById(id.tv_delete))
        ViewUtils.setGone(findViewById(id.tv_copy))
        ViewUtils.setGone(findViewById(id.tv_auditing))
        ViewUtils.setGone(findViewById(id.tv_reject))
        ViewUtils.setGone(findViewById(id.pay_checking))
        ViewUtils.setGone(findViewById(id.tv_addcheck))
        ViewUtils.setGone(findViewById(id.tv_delivery))
        ViewUtils.setGone(findViewById(id.tv_cancle))
        ViewUtils.setGone(findViewById(id.tv_delivery_up))
        ViewUtils.setGone(findViewById(id.tv_pay))
        // Combines shipping, payment and order status into the statusText shown on the card and
        // the statusCode used below.
        val statusResolver = OrderStatusResolver(detail.shippingStatus, detail.paymentStatus, detail.orderStatus)
        (findViewById(id.tv_time) as TextView).text = CommonUtils.formatDateTime(detail.createTime)
        (findViewById(id.tv_oemname) as TextView).text = detail.salerName
        (findViewById(id.tv_state) as TextView).text = statusResolver.statusText
        (findViewById(id.tv_saleOrderAmount) as TextView).text = "¥" + CommonUtils.centsToString(detail.orderAmount.toLong())
        (findViewById(id.tv_reject) as TextView).setOnClickListener { openAuditing(detail.orderId, 1) }
        (findViewById(id.tv_auditing) as TextView).setOnClickListener { openAuditing(detail.orderId, 0) }
        //审核中订单查看审核表欧
        (findViewById(id.pay_checking) as TextView).setOnClickListener { openAuditing(detail.orderId, 2) }
        //上传刷卡信息
        (findViewById(id.tv_addcheck) as TextView).setOnClickListener { ActivityNavigator.navigateWithObject(context, detail, SubmitAuditingActivity::class.java) }
        //订单详情
        (findViewById<View>(id.item_order)).setOnClickListener { ActivityNavigator.navigateWithIdAndType(context, detail.orderId, "1", OrderDetailActivity::class.java) }
        (findViewById(id.tv_delete) as TextView).setOnClickListener { confirmDelete(detail.orderId) }
        // Codes other than 200, 300 and 400 leave every action button hidden and the progress at
        // its reset level.
        when (statusResolver.statusCode) {
            200 -> {
                // Step 4 draws nothing itself; it hands over to loadAuditorStatus, whose result
                // picks the real step.
                animateStep(4, 1500)
                ViewUtils.setVisible(findViewById(id.tv_copy))
            }
            300 -> {
                animateStep(4, 1500)
                ViewUtils.setVisible(findViewById(id.tv_copy))
                // The delivery, cancel and upgrade-delivery buttons appear only when the logged-in
                // user is the order's deliverer. Only in that case is the resolved state text
                // replaced.
                if (detail.getDeliveryBy() == MbbAplication.getInstance().user.userId) {
                    ViewUtils.setVisible(findViewById(id.tv_delivery))
                    ViewUtils.setVisible(findViewById(id.tv_cancle))
                    ViewUtils.setVisible(findViewById(id.tv_delivery_up))
                    if (detail.isUpgradeShipping) {
                        (findViewById(id.tv_state) as TextView).text = "代发  待发货"
                    } else {
                        (findViewById(id.tv_state) as TextView).text = "待发货"
                    }
                }
            }
            400 -> {
                // For the user's own order with offline payment, the payment status picks the step
                // and button. CONFIRMING shows the check button at step 2, REJECTED shows the
                // reject button at step 1, and any other status shows the upload button at step 1.
                // Online payment shows only the pay button and leaves the progress at reset.
                if (detail.userId == MbbAplication.getInstance().user.userId) {
                    ViewUtils.setVisible(findViewById(id.tv_delete))
                    (findViewById(id.iv_ic) as ImageView).setImageResource(R.drawable.daike_ic)
                    (findViewById(id.tv_oemname) as TextView).setText(Html.fromHtml("进货<font color = '#bfbfbf'><h>(收件人：" + detail.receiveName + ")</h></font>"))
                    if (detail.paymentType.name.equals("offline", ignoreCase = true)) {
                        if (detail.paymentStatus.name.equals("CONFIRMING", ignoreCase = true)) {
                            ViewUtils.setVisible(findViewById(id.pay_checking))
                            animateStep(2, 1200)
                        } else if (detail.paymentStatus.name.equals("REJECTED", ignoreCase = true)) {
                            animateStep(1, 1000)
                            ViewUtils.setVisible(findViewById(id.tv_reject))
                        } else {
                            animateStep(1, 1000)
                            ViewUtils.setVisible(findViewById(id.tv_addcheck))
                        }
                    } else {
                        ViewUtils.setVisible(findViewById(id.tv_pay))
                    }
                } else {
                    // Another user's order gets only the audit button, and only while an offline
                    // payment is being confirmed.
                    if (detail.paymentType.name.equals("offline", ignoreCase = true) && detail.paymentStatus.name.equals("CONFIRMING", ignoreCase = true)) {
                        ViewUtils.setVisible(findViewById(id.tv_auditing))
                    }
                }

            }
        }

        (findViewById(id.ll_add) as LinearLayout).removeAllViews()
        // Each product in the order gets one inflated row. ll_add is emptied just above, so a
        // reload does not append the rows twice.
        var i = 0
        val len = detail.items.size - 1
        while (i <= len) {
            val views = layoutInflater.inflate(R.layout.add_order_layout, null)
            val iv_logo = views.findViewById(R.id.iv_logo) as ImageView
            val tv_productName = views.findViewById(R.id.tv_productName) as TextView
            val tv_price = views.findViewById(R.id.tv_price) as TextView
            val tv_quantity = views.findViewById(R.id.tv_quantity) as TextView
            val tv_spec = views.findViewById(R.id.tv_spec) as TextView
            val view_diver = views.findViewById<View>(R.id.v_dliver)
            // Shows default_app as the placeholder until the product image loads.
            ImageLoader.getInstance().displayImage(detail.items[i].productImage, iv_logo, CommonUtils.createImageOptions(R.drawable.default_app))
            tv_productName.text = detail.items[i].productName
            tv_quantity.text = "x" + detail.items[i].quantity
            tv_spec.text = detail.items[i].size
            tv_price.text = CommonUtils.centsToString(detail.items[i].salePrice.toLong())
            // The last row hides its divider, so a one-item order shows no divider at all.
            if (i == detail.items.size - 1) {
                ViewUtils.setGone(view_diver)
            }
            (findViewById(id.ll_add) as LinearLayout).addView(views)
            i++
        }

    }

    private fun confirmDelete(orderId: Long) {
        val dialog = IosAlertDialog(context)
        dialog.setTitle("确认要删除订单吗")
        dialog.setContent("如果您已成功支付该笔订单，请耐心等待，请勿删除订单！")
        // "是" closes the dialog and deletes the order, while "否" only closes it through
        // DismissListener.
        dialog.setButtons("是", DialogInterface.OnClickListener { di, which ->
            dialog.dismiss()
            deleteOrder(orderId)
        }, "否", DismissListener(dialog))
        dialog.show()
    }

    private fun deleteOrder(orderId: Long) {
        PlatformApi.deleteOrder(orderId, object : JsonResponseHandler<BaseResponse>() {
            override fun onResult(code: Int, response: BaseResponse?) {
                // On success the card is hidden and the list reloaded, so the next uncancelled
                // order, if any, takes its place. A failed delete leaves the screen unchanged.
                if (response != null && response.isOk) {
                    ViewUtils.setGone(findViewById(id.item_order))
                    loadOrders()
                }
            }
        })
    }

    /**
     * Fetches the order again by id so the next screen gets the full detail. Type 0 opens
     * AuditingActivity, 1 opens RejectActivity and 2 opens EditAuditingActivity; any other value
     * opens nothing.
     */
    private fun openAuditing(orderId: Long, type: Int) {
        PlatformApi.getOrderDetail(orderId, object : JsonResponseHandler<SuperRequest<OrderDetail>>() {
            override fun onResult(code: Int, request: SuperRequest<OrderDetail>?) {
                if (request != null && request.isOk) {
                    when (type) {
                        0 -> ActivityNavigator.navigateWithObject(context, request.data, AuditingActivity::class.java)
                        1 -> ActivityNavigator.navigateWithObject(context, request.data, RejectActivity::class.java)
                        2 -> ActivityNavigator.navigateWithObject(context, request.data, EditAuditingActivity::class.java)
                    }
                }
            }
        })

    }

    /**
     * Maps a step to a progress image level and label colors. Step 4 is never drawn; it fetches
     * the audit status instead.
     */
    private fun animateStep(step: Int, millis: Long) {
        if (step == 4) {
            loadAuditorStatus()
        } else {
            (findViewById(id.tv_upload) as TextView).setTextColor(resources.getColor(R.color.text_gray_color_deep))
            (findViewById(id.tv_auditor) as TextView).setTextColor(resources.getColor(R.color.text_gray_color_deep))
            (findViewById(id.tv_pass) as TextView).setTextColor(resources.getColor(R.color.text_gray_color_deep))
            // The level grows from 753 by 3115 per step: step 1 ends at 3868, step 2 at 6983 and
            // step 3 at 10098. Step 5 is pinned to 6983, the same point as step 2.
            val duration = 3115
            val start = 753
            // a rejected audit stops the progress image at a fixed level
            val end = if (step == 5) 6983 else start + duration * step
            // The level always runs from 753 up to end over millis, so each step animates from the
            // empty position rather than from the previous level.
            val animator = ValueAnimator.ofInt(start, end).setDuration(millis)
            animator.start()
            animator.addUpdateListener { animation ->
                if (animation.animatedValue == end) {
                    // Labels turn to the app color only once the animated value reaches end. Step
                    // 1 lights upload, steps 2 and 5 light upload and auditor, and step 3 lights
                    // all three.
                    when (step) {
                        1 -> (findViewById(id.tv_upload) as TextView).setTextColor(resources.getColor(R.color.app_color))
                        2, 5 -> {
                            (findViewById(id.tv_upload) as TextView).setTextColor(resources.getColor(R.color.app_color))
                            (findViewById(id.tv_auditor) as TextView).setTextColor(resources.getColor(R.color.app_color))
                        }
                        3 -> {
                            (findViewById(id.tv_upload) as TextView).setTextColor(resources.getColor(R.color.app_color))
                            (findViewById(id.tv_auditor) as TextView).setTextColor(resources.getColor(R.color.app_color))
                            (findViewById(id.tv_pass) as TextView).setTextColor(resources.getColor(R.color.app_color))
                        }
                    }//这里写动画停留在这个位置时的一些逻辑
                }
                val amI = findViewById(id.im_step) as ImageView
                amI.setImageLevel(animation.animatedValue as Int)
            }
            // Step 0 sets no tip text, so whatever tip was showing stays.
            when (step) {
                1 -> (findViewById(id.tv_ordertip) as TextView).text = "已提交订单，待上传凭证"
                2 -> (findViewById(id.tv_ordertip) as TextView).text = "用户信息审核中"
                5 -> (findViewById(id.tv_ordertip) as TextView).text = "很抱歉，审核不通过！原因：" + memo
                3 -> {
                    (findViewById(id.tv_tips) as TextView).text = "恭喜您成功入驻示例商城"
                    (findViewById(id.tv_ordertip) as TextView).text = "凭证审核通过"
                    // The approval button marks the user as an enabled agent locally, then
                    // replaces this screen with MainActivity.
                    ViewUtils.setVisible(findViewById(id.tv_bt))
                    (findViewById(id.tv_bt) as TextView).setOnClickListener {
                        MbbAplication.getInstance().user.isEnableAgent = true
                        ActivityNavigator.navigateAndFinish(context, MainActivity::class.java)
                    }
                }
            }
        }
    }

    override fun initListener() {
        (findViewById(id.ptr_frame) as PtrClassicFrameLayout).setPtrHandler(object : PtrDefaultHandler() {
            // Uses the same hide-then-load order as onResume.
            override fun onRefreshBegin(frame: PtrFrame) {
                ViewUtils.setGone(findViewById(id.item_order))
                loadOrders()
            }
        })
        (findViewById(id.qTitleLayout) as QTitleLayout).setOnLeftImageViewClickListener(object : QTitleLayout.OnLeftClickListener {
            override fun onClick() {
                // The back arrow logs out, opens the login screen and finishes this one.
                MbbAplication.getInstance().logout()
                ActivityNavigator.navigateAndFinish(context, LoginActivity::class.java)
            }
        })
        (findViewById(id.qTitleLayout) as QTitleLayout).setOnRightImageViewClickListener(object : QTitleLayout.OnRightClickListener {
            override fun onClick() {
                // Opens the cancel screen without finishing this one, so onResume reloads the
                // order when the user returns.
                ActivityNavigator.navigateTo(context, OffRegisterCancleActivity::class.java)
            }
        })

    }

    override fun loadData() {

    }

    private fun loadAuditorStatus() {

        PlatformApi.getAuditStatus(object : JsonResponseHandler<SuperRequest<OrderAuditorStatu>>() {
            override fun onResult(code: Int, request: SuperRequest<OrderAuditorStatu>?) {
                // Uses isOks here, unlike the isOk used by the other calls. An audit status other
                // than REJECTED, APPROVED or PENDING changes nothing.
                if (request != null && request.isOks) {
                    when (request.data.auditStatus) {
                        "REJECTED" -> {
                            // memo is stored before animateStep(5) because step 5 reads it for the
                            // rejection tip.
                            memo = request.data.memo
                            animateStep(5, 1200)
                        }
                        "APPROVED" -> animateStep(3, 1500)
                        "PENDING" -> animateStep(2, 1200)
                    }
                }
            }
        })
    }

    /**
     * Closes the dialog passed to the constructor rather than the DialogInterface handed to
     * onClick.
     */
    private inner class DismissListener internal constructor(private val dialog: IosAlertDialog) : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {
            this.dialog.dismiss()
        }
    }
}
