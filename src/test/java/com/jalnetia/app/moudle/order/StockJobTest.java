/*
 * Drives the stock screens from the home screen against a fresh PlatformServer signed in as one
 * user. It covers the stock tabs, a superior's virtual and frozen stock, converting packaging,
 * spreading stock across specs, and the stock ledger. Views are found and clicked with the helpers
 * imported from ShippingJobTest. Each test first sets IconNavigator's static stock data to null so
 * that it does not carry over from an earlier test.
 */
package com.jalnetia.app.moudle.order;

import static platform.Host.toast;
import static com.jalnetia.app.moudle.order.ShippingJobTest.click;
import static com.jalnetia.app.moudle.order.ShippingJobTest.clickRow;
import static com.jalnetia.app.moudle.order.ShippingJobTest.page;
import static com.jalnetia.app.moudle.order.ShippingJobTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.jalnetia.app.model.order.StockItem;
import com.jalnetia.app.util.IconNavigator;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * My stock, packaging conversion and spreading across specs, the ledger.
 */
@RunWith(RobolectricTestRunner.class)
public class StockJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        IconNavigator.setStockData(null);
        server = PlatformServer.start();
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    @Test
    public void myStockFromHomeWithTheVirtualStockASuperiorKeeps() {
        Activity stock = openMyStock();
        // Tab 0 shows the physical stock and what subordinates hold.
        assertTrue(page(stock, 0).containsAll(List.of("实物:5", "下级：4")));
        stock.findViewById(R.id.rr_head).performClick();
        // On tab 0 the title opens no popup. The superior list is offered only on the
        // virtual-stock tab.
        assertEquals(null, popup());

        showVirtualStock(stock);
        assertTrue(Host.texts(stock).contains("王五"));
        assertTrue(page(stock, 2).containsAll(List.of("玫瑰精油", "虚拟:3", "虚拟:6")));
        // The second 冻结库存 belongs to the second stock row. Its screen lists the freezes from
        // lading bill 3003 and from forwarding.
        view(stock, "冻结库存", 1).performClick();
        Activity frozen = Host.follow(stock, 3);
        assertTrue(Host.runUntil(() -> Host.texts(frozen).contains("提货单号:3003"), 5));
        assertTrue(Host.texts(frozen).containsAll(List.of("规格:单瓶", "3", "提货冻结", "转发冻结")));

        ((ViewPager) stock.findViewById(R.id.viewpager)).setCurrentItem(3);
        // On tab 3 a spec row opens what each subordinate has waiting to ship for that spec.
        clickRow(view(stock, "规格1:单瓶", 0));
        Activity subordinates = Host.follow(stock, 3);
        assertTrue(Host.runUntil(() -> Host.texts(subordinates).contains("李四  规格:单瓶"), 5));
        assertTrue(Host.texts(subordinates).contains("待发:4"));
    }

    @Test
    public void withoutVirtualOrSubordinatesStockTheHomeOpensThePlainStockList() {
        JsonArray inventories = server.list("inventories");
        // Removes every inventory except the first, working from the end so that the indices still
        // to visit stay valid.
        for (int i = inventories.size() - 1; i > 0; i--) {
            inventories.remove(i);
        }
        // Also drops one stock entry of the first inventory's second spec. With no virtual or
        // subordinates' stock left, the home opens StockActivity.
        inventories.get(0).getAsJsonObject().getAsJsonArray("productSpecs").get(1).getAsJsonObject().getAsJsonArray("myInventorys").remove(1);
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        clickRow(view(main, "我的库存", 0));
        Activity stock = Host.follow(main, 5);
        assertEquals(StockActivity.class, stock.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(stock).contains("实物:8"), 5));
    }

    @Test
    public void convertSingleBottlesIntoCases() {
        Activity stock = openMyStock();
        showVirtualStock(stock);
        // The second 转换包装 is the one for the single-bottle spec, which holds 6 virtual bottles.
        view(stock, "转换包装", 1).performClick();
        assertTrue(Host.runUntil(() -> "选择转换包装".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()), 5));
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, choices.getAdapter().getCount());
        // The first of the two choices is 整箱(6瓶), at a ratio of 6 bottles to 1 case.
        choices.getAdapter().getView(0, null, choices).performClick();
        Activity pack = Host.follow(stock, 3);
        assertTrue(Host.texts(pack).containsAll(List.of("虚拟：6", "整箱(6瓶)", "转换比例6:1")));

        view(pack, "+", 1).performClick();
        // One press of + makes 1 case and uses all 6 bottles, so the count shows 1 and 6
        // disappears.
        assertTrue(Host.runUntil(() -> Host.texts(pack).contains("1") && !Host.texts(pack).contains("6"), 3));
        click(pack, "确认转换");
        assertTrue(Host.runUntil(pack::isFinishing, 5));
        assertEquals("包装转换成功", toast());
        assertTrue(Host.runUntil(() -> page(stock, 2).contains("虚拟:0"), 5));
        List<String> rows = page(stock, 2);
        // The count follows its spec name in tree order. Cases go from 3 to 4 and single bottles
        // from 6 to 0.
        assertEquals("虚拟:4", rows.get(rows.indexOf("规格1:整箱(6瓶)") + 1));
        assertEquals("虚拟:0", rows.get(rows.indexOf("规格2:单瓶") + 1));
    }

    @Test
    public void spreadingVirtualStockAcrossSpecsKeepsItsTotal() {
        // Nothing in the app opens this screen (the stock rows always hide its icon): started as
        // the row would start it, with the product's stock row.
        StockItem cream = PlatformServer.GSON.fromJson(server.list("inventories").get(3), StockItem.class);
        Activity change = Host.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeProductActivity.class).putExtra("map", cream));
        assertTrue(Host.runUntil(() -> Host.texts(change).contains("总计数量：10"), 5));

        // Confirming is refused until the adjusted total equals the total of 10.
        click(change, "确认调换");
        assertEquals("您的调整总数需等于总计数", toast());
        view(change, "-", 0).performClick();
        assertTrue(Host.texts(change).contains("调整后总计：9"));
        click(change, "确认调换");
        assertEquals("您的调整总数需等于总计数", toast());
        view(change, "+", 1).performClick();
        click(change, "确认调换");
        assertTrue(Host.runUntil(change::isFinishing, 5));
        assertEquals("调换货物成功", toast());
        JsonArray specs = server.list("inventories").get(3).getAsJsonObject().getAsJsonArray("productSpecs");
        // Lowering the first spec by one and raising the second by one moves the quantities from
        // 5, 3 and 2 to 4, 4 and 2, which keeps the total of 10.
        assertEquals(4, quantity(specs, 0));
        assertEquals(4, quantity(specs, 1));
        assertEquals(2, quantity(specs, 2));
    }

    @Test
    public void theStockLedgerAndOneEntry() {
        Activity stock = openMyStock();
        click(stock, "库存账单");
        Activity bill = Host.follow(stock, 3);
        assertTrue(Host.runUntil(() -> Host.texts(bill).contains("提货单号:3004"), 5));
        // The ledger lists both incoming and outgoing entries, with their signed counts and the
        // bill numbers.
        assertTrue(Host.texts(bill).containsAll(List.of("+2", "-2", "发货单号:1005")));

        clickRow(view(bill, "提货单号:3004", 0));
        Activity entry = Host.follow(bill, 3);
        assertTrue(Host.runUntil(() -> Host.texts(entry).contains("王五"), 5));
        // An entry's detail names the counterparty, the bill, the kind of movement and the product
        // with its spec.
        assertTrue(Host.texts(entry).containsAll(List.of("提货单号:", "3004", "提货入库", "薰衣草精油", "100ml", "发 货 人")));
    }

    /** From the launcher to the home's "我的库存". */
    private Activity openMyStock() {
        // The home is ready once its grid shows 3 icons. 我的库存 is clicked only after that.
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        GridView icons = main.findViewById(R.id.grid_view_home);
        assertTrue(Host.runUntil(() -> icons.getCount() == 3, 5));
        clickRow(view(main, "我的库存", 0));
        Activity stock = Host.follow(main, 5);
        assertTrue(Host.runUntil(() -> page(stock, 0).contains("实物:5"), 5));
        return stock;
    }

    /** The virtual-stock tab, with the first superior (王五) picked in the title's list. */
    private void showVirtualStock(Activity stock) {
        ((ViewPager) stock.findViewById(R.id.viewpager)).setCurrentItem(2);
        // The superior's name appears in the title once tab 2 has loaded.
        assertTrue(Host.runUntil(() -> Host.texts(stock).contains("王五"), 5));
        stock.findViewById(R.id.rr_head).performClick();
        // rr_head opens a popup listing the superiors, and the first one is picked.
        ListView superiors = popup().getContentView().findViewById(R.id.popu_list);
        superiors.getAdapter().getView(0, null, superiors).performClick();
        // The tab is ready once its rows offer 转换包装.
        assertTrue(Host.runUntil(() -> page(stock, 2).contains("转换包装"), 5));
    }

    private static PopupWindow popup() {
        // Returns the last popup window shown in the application, or null if none has been shown.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static int quantity(JsonArray specs, int spec) {
        // Reads the quantity from the spec's first stock entry.
        return specs.get(spec).getAsJsonObject().getAsJsonArray("myInventorys").get(0).getAsJsonObject().get("quantity").getAsInt();
    }
}
