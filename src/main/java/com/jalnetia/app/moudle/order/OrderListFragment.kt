/*
 * Shows a paged list of orders for the type and request type passed in the fragment's arguments,
 * fetched through PlatformApi.getInventoryOrderList. initData, pull-to-refresh and the two event
 * handlers load from offset 0, which clears the list when the response arrives. Load-more requests
 * the next page, starting at the number of orders already held, until that count reaches the total
 * the server reported. Results go into the orders list that backs OrderDetailAdapter, and onFinish
 * stops whichever spinner is running. Create it through newInstance, because onCreate reads both
 * arguments with a non-null assertion.
 */
package com.jalnetia.app.moudle.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.obratra.baselib.view.BaseFragment
import com.obratra.baselib.view.LoadMoreListView
import com.obratra.baselib.view.ViewUtils
import com.obratra.baselib.view.adapter.ItemActionListener
import com.obratra.baselib.view.pulltorefresh.PtrClassicFrameLayout
import com.obratra.baselib.view.pulltorefresh.PtrDefaultHandler
import com.obratra.baselib.view.pulltorefresh.PtrFrameLayout
import com.jalnetia.app.api.JsonResponseHandler
import com.jalnetia.app.api.PlatformApi
import com.jalnetia.app.app.MbbAplication
import com.jalnetia.app.model.SuperRequest
import com.jalnetia.app.model.order.AllSaleOrderData
import com.jalnetia.app.model.order.OrderDetail
import com.jalnetia.app.model.order.UpdateEvent
import com.jalnetia.app.model.order.UpgradeEvent
import com.jalnetia.app.util.ActivityNavigator
import com.jalnetia.app.util.CommonUtils
import com.jalnetia.app.util.DialogHelper
import com.niubang.app.R

class OrderListFragment : BaseFragment() {

    override fun createView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater?.inflate(R.layout.fragment_order_layout, null)
        return view as View
    }

    /**
     * Set in initData and used by initListeners, so initData must run before initListeners.
     */
    private lateinit var adapter: OrderDetailAdapter
    /**
     * Offset 0 means a fresh load that replaces the list. Each load-more starts at the number of orders held.
     */
    private var offset = 0
    /**
     * The total order count from the last successful response; load-more stops once orders.size
     * reaches it.
     */
    private var total: Int = 0
    lateinit var listView: LoadMoreListView
    lateinit var refreshLayout: PtrClassicFrameLayout
    lateinit var tipLayout: LinearLayout
    /**
     * orderType and requestType are read from the arguments in onCreate and sent with every
     * request.
     */
    private var orderType: String? = ""
    private var requestType = ""
    /**
     * The list shared with the adapter: each load clears it or appends to it and then notifies the
     * adapter.
     */
    private var orders: MutableList<OrderDetail> = ArrayList()


    override fun initViews(currentView: View) {
        listView = getView(R.id.lv_all)
        refreshLayout = getView(R.id.pf_all)
        tipLayout = getView(R.id.order_tip)
        listView.setCanload(true)
        refreshLayout.autoRefresh(true)
    }

    override fun initData() {
        adapter = OrderDetailAdapter(activity, orders, R.layout.item_shipment_layout)
        listView.adapter = adapter
        // Loads with offset still 0, so the response replaces whatever the list holds.
        loadOrders()
    }

    override fun initListeners() {
        adapter.setItemActionListener(object : ItemActionListener<OrderDetail>() {
            override fun onItemClick(item: OrderDetail, position: Int, viewType: Int) {
                super.onItemClick(item, position, viewType)
                ActivityNavigator.navigateWithId(activity, item.orderId, DeliverydetailActivity::class.java)
            }
        })
        listView.setOnLoadMoreListener(object : LoadMoreListView.LoadMoreListener {
            override fun onLoadMore() {
                // For example, with 20 orders held and a total of 45, the next request starts at
                // offset 20. Once the held count equals the total, load-more is switched off and a
                // no-data toast is shown.
                if (orders.size < total) {
                    offset = orders.size
                    DialogHelper.showTransparentDialog(activity)
                    loadOrders()
                } else {
                    listView.setCanload(false)
                    CommonUtils.showLoadingToast(activity, getString(R.string.xlistview_no_data))
                }
            }
        })
        refreshLayout.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // With no network, the refresh spinner is stopped at once and the current list is
                // kept.
                if (!CommonUtils.isNetworkConnected(MbbAplication.getInstance())) {
                    refreshLayout.refreshComplete()
                } else {
                    DialogHelper.showTransparentDialog(activity)
                    // Turns load-more back on, since an earlier end of paging may have switched it
                    // off, and resets offset so the result replaces the list.
                    listView.setCanload(true)
                    offset = 0
                    loadOrders()
                }
            }
        })
    }

    private fun loadOrders() {
        PlatformApi.getInventoryOrderList(offset, object : JsonResponseHandler<SuperRequest<AllSaleOrderData>>() {
            override fun onResult(code: Int, body: SuperRequest<AllSaleOrderData>) {
                // A response that fails isOks leaves both the list and total unchanged.
                if (body.isOks) {
                    total = body.data.total
                    // On a first page, the tip layout is shown only when this page has no items
                    // and is hidden otherwise.
                    if (offset == 0) {
                        orders.clear()
                        if (!CommonUtils.hasElements(body.data.items)) {
                            ViewUtils.visible(tipLayout)
                        } else {
                            ViewUtils.gone(tipLayout)
                        }
                    }
                    orders.addAll(body.data.items)
                    adapter.notifyDataSetChanged()
                }
            }

            override fun onFinish() {
                super.onFinish()
                // Each spinner is closed only if it is running, so this single onFinish serves
                // both refresh and load-more.
                if (refreshLayout.isRefreshing) {
                    refreshLayout.refreshComplete()
                }
                if (listView.isLoading) {
                    listView.finishLoading()
                }
            }
        }, orderType, requestType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both values come from newInstance; if the arguments bundle is missing, the !! throws.
        orderType = arguments!!.getString("type")
        requestType = arguments!!.getString("requestType")
    }

    /**
     * Reloads from offset 0 when a held order's id matches the event's order; loadOrders runs once
     * for each matching order.
     */
    fun onEvent(event: UpgradeEvent) {
        for (order in orders) {
            if (order.orderId == event.order) {
                listView.setCanload(true)
                offset = 0
                loadOrders()
            }
        }
    }

    /**
     * Reloads from the first page whatever the event carries.
     */
    fun onEvent(event: UpdateEvent) {
        listView.setCanload(true)
        offset = 0
        loadOrders()
    }

    companion object {
        /**
         * orderType may be null; both values are stored under the keys that onCreate reads back.
         */
        fun newInstance(orderType: String?, requestType: String): OrderListFragment {
            val fragment = OrderListFragment()
            val args = Bundle()
            args.putString("type", orderType)
            args.putString("requestType", requestType)
            fragment.arguments = args
            return fragment
        }
    }

}
