// In place of the Kotlin Android Extensions plugin's output for
// res/layout/activity_shiporderdetail_layout: a property per view id its code uses.
@file:JvmName("ActivityShiporderdetailLayoutKt")

package kotlinx.android.synthetic.main.activity_shiporderdetail_layout

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.niubang.app.R
import com.obratra.baselib.view.QTitleLayout

val Activity.titleView: QTitleLayout get() = findViewById(R.id.titleView)
val Activity.tv_mesg: TextView get() = findViewById(R.id.tv_mesg)
val Activity.tv_orderid: TextView get() = findViewById(R.id.tv_orderid)
val Activity.tv_orderstats: TextView get() = findViewById(R.id.tv_orderstats)
val Activity.tv_ordertime: TextView get() = findViewById(R.id.tv_ordertime)
val Activity.tv_consignee: TextView get() = findViewById(R.id.tv_consignee)
val Activity.tv_phone: TextView get() = findViewById(R.id.tv_phone)
val Activity.tv_address: TextView get() = findViewById(R.id.tv_address)
val Activity.ll_add: LinearLayout get() = findViewById(R.id.ll_add)
val Activity.tv_allsalePrice: TextView get() = findViewById(R.id.tv_allsalePrice)
val Activity.express_freight: TextView get() = findViewById(R.id.express_freight)
val Activity.deliviery_tag: TextView get() = findViewById(R.id.deliviery_tag)
val Activity.deliviery_name: TextView get() = findViewById(R.id.deliviery_name)
val Activity.delivery_phone: TextView get() = findViewById(R.id.delivery_phone)
val Activity.im_call: ImageView get() = findViewById(R.id.im_call)
val Activity.rl_delivery: RelativeLayout get() = findViewById(R.id.rl_delivery)
val Activity.tv_deliveryCompany: TextView get() = findViewById(R.id.tv_deliveryCompany)
val Activity.tv_deliveryinfor: TextView get() = findViewById(R.id.tv_deliveryinfor)
val Activity.tv_deliverytime: TextView get() = findViewById(R.id.tv_deliverytime)
val Activity.img_next: ImageView get() = findViewById(R.id.img_next)
val Activity.ll_reject: LinearLayout get() = findViewById(R.id.ll_reject)
val Activity.reject_mesg: TextView get() = findViewById(R.id.reject_mesg)
val Activity.supplement_freight: TextView get() = findViewById(R.id.supplement_freight)
val Activity.tv_delete: TextView get() = findViewById(R.id.tv_delete)
val Activity.tv_delivery_up: TextView get() = findViewById(R.id.tv_delivery_up)
val Activity.tv_auditor: TextView get() = findViewById(R.id.tv_auditor)
