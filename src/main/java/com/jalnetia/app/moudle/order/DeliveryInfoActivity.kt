/*
 * Shows a list of delivery items as ViewPager tabs, one DeliveryInfoFragment per item.
 * readIntentData must fill deliveryItems before initData runs. initData then sizes the title
 * array, builds the fragments and hands both to OrderPagerAdapter in matching order, and the tab
 * strip is bound to the pager.
 */
package com.jalnetia.app.moudle.order

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import com.jalnetia.app.model.order.DeliveryItems
import com.obratra.baselib.view.BaseActivity
import com.obratra.baselib.view.NumberConverter
import com.obratra.baselib.view.QTitleLayout
import com.obratra.baselib.view.ViewUtils
import com.niubang.app.R
import kotlinx.android.synthetic.main.public_vpoftab_layout.*

class DeliveryInfoActivity : BaseActivity() {
    private val fragments = ArrayList<Fragment>()
    lateinit var pagerSlidingTabStripAdapter: OrderPagerAdapter
    lateinit var deliveryItems: List<DeliveryItems>
    // Tab titles, indexed in step with fragments so each title labels the fragment at the same
    // position.
    lateinit var string: Array<String?>

    override fun setupTitle() {
        titleView.setMidText("发货记录")
    }

    override fun initData() {
        val size = deliveryItems.size
        string = arrayOfNulls(size)
        // One item hides the tab strip and more than five make it scrollable, while two to five
        // keep the layout's own mode.
        if (deliveryItems.size == 1) {
            ViewUtils.hide(tab_top)
        } else if (deliveryItems.size > 5) {
            tab_top.tabMode = TabLayout.MODE_SCROLLABLE
        }
        deliveryItems.forEachIndexed { index, items ->
            string[index] = "包裹" + NumberConverter().convert(deliveryItems.size - index)
            fragments.add(DeliveryInfoFragment.newInstance(items))
        }
        pagerSlidingTabStripAdapter = OrderPagerAdapter(supportFragmentManager, fragments, string)

        viewpager.adapter = pagerSlidingTabStripAdapter
        tab_top.setupWithViewPager(viewpager)
        viewpager.offscreenPageLimit = 0
    }

    override fun setupListeners() {
        titleView.setOnLeftImageViewClickListener(object : QTitleLayout.OnLeftClickListener {
            override fun onLeftClick() {
                finish()
            }
        })
    }

    override fun readIntentData() {
        // The extra "object" must hold the list, because initData reads deliveryItems without a
        // null check.
        deliveryItems = intent.getSerializableExtra("object") as MutableList<DeliveryItems>
    }

    override fun initLayout() {
        setContentView(R.layout.public_vpoftab_layout)
    }
}
