/*
 * Runs the goods screens against a fresh PlatformServer started for each test, with the first
 * account signed in inside each test: the category tabs and their product list, the product search
 * opened from the title bar, and the agent's own store with its figures and two product lists.
 * Results are awaited with Host.runUntil and read back as the texts the screens show.
 */
package com.jalnetia.app.moudle.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import platform.Host;
import platform.PlatformServer;

/**
 * The catalogue by category, the product search, and my store.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    @Test
    public void browseTheCatalogueAndSearchIt() {
        Host.signIn("13800000001", "123456");
        Activity goods = Host.launch(new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class));
        TabLayout tabs = goods.findViewById(R.id.tab_top);
        // The result of this wait is not asserted; if a third tab were missing, the failure would
        // come from getTabAt(2) instead.
        Host.runUntil(() -> tabs.getTabCount() == 3, 10);
        tabs.getTabAt(2).select();
        Host.runUntil(() -> Host.texts(goods).contains("丝绒哑光口红(3.5g)"), 5);
        assertTrue(Host.texts(goods).containsAll(Arrays.asList("全部", "护肤", "彩妆", "我要代理", "售价: ￥129.00")));

        ViewGroup title = goods.findViewById(R.id.header_title);
        ((ViewGroup) title.getChildAt(2)).getChildAt(1).performClick(); // the search icon
        // PayFlow.next launches whatever screen the goods screen started, which here is the search
        // screen.
        Activity search = PayFlow.next(goods);
        EditText input = search.findViewById(R.id.et_search);
        ListView found = search.findViewById(R.id.lv_item);
        input.setText("面霜"); // nothing by that name
        // The condition never holds, so this call just runs the app for 2 seconds, giving the
        // search for a missing name time to settle before the rows are counted.
        Host.runUntil(() -> false, 2);
        // The adapter count includes header and footer views, so they are subtracted; a result of
        // 0 means no product rows.
        assertEquals(0, found.getAdapter().getCount() - found.getHeaderViewsCount() - found.getFooterViewsCount());
        input.setText("口红");
        Host.runUntil(() -> Host.texts(search).contains("丝绒哑光口红(3.5g)"), 5);
        // The second search must narrow the list: a product with a different name may not show.
        assertFalse(Host.texts(search).contains("玻尿酸补水面膜(10片装)"));
    }

    @Test
    public void myStoreShowsItsStatsAndBothProductLists() {
        Host.signIn("13800000001", "123456");
        Activity store = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class));
        // Every figure and both lists' rows are awaited together, within 10 seconds.
        assertTrue(Host.runUntil(() -> Host.texts(store).containsAll(Arrays.asList("张三的店铺", "12580.00", "3680.00", "12",
                "代理商品", "自营商品", "玻尿酸补水面膜", "库存：120", "丝绒哑光口红", "库存：40")), 10));
        assertFalse(Host.texts(store).contains("氨基酸洁面乳")); // neither agented nor published by 张三
    }
}
