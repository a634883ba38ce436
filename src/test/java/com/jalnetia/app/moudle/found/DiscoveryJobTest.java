/*
 * Drives the app end to end under Robolectric against a local PlatformServer, covering order
 * notifications, announcement attachments and their download service, publishing a material with a
 * picture, and searching, favouriting and deleting materials. Before each test the host is reset,
 * a server is started and the first account is signed in; after each test the server is stopped.
 * Tests move between screens with Host.follow, Host.launch and the shadow's next started activity
 * or service, and wait for asynchronous results with Host.runUntil. They then check both the texts
 * the screens show and the records the server stored. The withText helpers find a shown TextView
 * by its exact text so that it can be clicked.
 */
package com.jalnetia.app.moudle.found;

import static platform.Host.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnetia.app.model.found.Picture;
import com.jalnetia.app.moudle.circle.CircleNotiActivity;
import com.jalnetia.app.moudle.circle.NotiPrewActivity;
import com.jalnetia.app.moudle.download.DownService;
import com.jalnetia.app.moudle.good.BuyWebView;
import com.jalnetia.app.moudle.good.PicViewPageActivity;
import com.jalnetia.app.moudle.order.OrderDetailActivity;
import com.jalnetia.app.util.ImageFileUtil;
import com.jalnetia.app.util.StorageUtils;
import com.niubang.app.R;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import platform.Host;
import platform.PlatformServer;

/**
 * Notifications and announcements with their downloads, publishing to Discovery, and searching
 * and managing materials, on the agent 张三.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryJobTest {

    /**
     * The platform backend for the current test. It is started in startPlatform and stopped in
     * stopPlatform, and tests query it directly to check what the app stored.
     */
    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        // The reset comes first, so the server start and the sign-in below act on cleared host
        // state.
        Host.reset();
        server = PlatformServer.start();
        // Every test here starts signed in with the first account;
        // aMaterialTakenOffTheFavouritesLeavesTheFavouritesList signs in again with the second.
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        // JUnit runs an @After method even when the test fails, so the server is always stopped
        // before the next test starts its own.
        server.stop();
    }

    @Test
    public void orderNotificationsShowTheirCountTheirLinesAndLinksAndAreReadOnLeaving() {
        // Child index 3 of the tab widget is the fourth tab, the one that holds the order counter.
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        // The counter is read only once it exists and is shown, because it fills in after an
        // asynchronous load.
        assertTrue(Host.runUntil(() -> main.findViewById(R.id.order_number_tv) != null
                && main.findViewById(R.id.order_number_tv).isShown(), 5));
        assertEquals("1", ((TextView) main.findViewById(R.id.order_number_tv)).getText().toString());

        // Opening the order notifications from the counter's row starts the list screen, which
        // Host.follow then brings up.
        main.findViewById(R.id.rl_order_me).performClick();
        Activity list = Host.follow(main, 3);
        // The test waits for one notification line to appear, then checks the rest of the list at
        // once.
        assertTrue(Host.runUntil(() -> Host.texts(list).contains("订单20240301已发货"), 5));
        assertTrue(Host.texts(list).containsAll(Arrays.asList("订单通知", "您的下级李四下单了新品礼盒×2")));

        // The link starts OrderDetailActivity with order id 1 as a long extra named "value".
        // getNextStartedActivity only reads the recorded intent; it does not launch the screen.
        withText(list, "查看订单详情").performClick();
        Intent order = shadowOf(list).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(1L, order.getLongExtra("value", 0));
        // Pausing the list is what marks the notification read. The check therefore polls the
        // server's notification with id 1 rather than the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        assertTrue(Host.runUntil(() -> server.find("notifications", "id", "1").get("markRead").getAsBoolean(), 5));
    }

    @Test
    public void anAnnouncementsAttachmentIsDownloadedAndThenOfferedToOtherApps() throws Exception {
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(1).performClick();
        assertTrue(Host.runUntil(() -> Host.texts(main).contains("三月代理政策"), 5));
        ListView announcements = main.findViewById(R.id.noti_list);
        // Row 0 is built through the adapter and clicked directly, which opens CircleNotiActivity
        // for that announcement.
        announcements.getAdapter().getView(0, null, announcements).performClick();
        Activity notice = Host.follow(main, 3);
        assertEquals(CircleNotiActivity.class, notice.getClass());
        // The notice must show the attachment's size text before the attachment is opened.
        assertTrue(Host.texts(notice).contains("66B"));

        ((View) withText(notice, "查看").getParent()).performClick();
        Activity preview = Host.follow(notice, 3);
        assertEquals(NotiPrewActivity.class, preview.getClass());
        // The preview cannot render this file, so it offers only the download bar.
        assertTrue(Host.texts(preview).containsAll(Arrays.asList("该文件无法预览，请下载后打开", "下载附件")));

        // Robolectric does not run services that an activity starts. The test therefore builds
        // DownService from the recorded intent and calls startCommand itself.
        preview.findViewById(R.id.ll_bottom).performClick();
        Robolectric.buildService(DownService.class, shadowOf(preview).getNextStartedService()).create().startCommand(0, 1);
        // Once the file is saved, the preview replaces the download bar with the option to open
        // the file in other apps.
        assertTrue(Host.runUntil(() -> Host.texts(preview).contains("其他应用打开"), 5));
        assertFalse(Host.texts(preview).contains("下载附件"));
        // The completion toast is made from the announcement's title.
        assertEquals("三月代理政策下载完成...", toast());
        // The first file listed in the download directory must hold exactly the served attachment,
        // read back as UTF-8.
        File[] saved = new File(StorageUtils.getDownloadDir()).listFiles();
        assertEquals("三月代理政策：一级代理进货满十箱返利百分之五。", new String(Files.readAllBytes(saved[0].toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void aDownloadFailsOnAnHttpErrorAndIsCompleteWithoutALength() throws Exception {
        // An intent that carries only fileurl and filename is enough to drive DownService. Here
        // the path is one the server does not serve, so the download ends with the failure toast.
        Robolectric.buildService(DownService.class, new Intent().putExtra("fileurl", server.url() + "/platform/missing/policy.pdf")
                .putExtra("filename", "附件")).create().startCommand(0, 1);
        assertTrue(Host.runUntil(() -> "附件下载失败，请重新尝试".equals(toast()), 5));

        // This second JDK HttpServer binds an ephemeral port (0). Calling sendResponseHeaders with
        // length 0 makes it send a chunked body with no Content-Length, so the test checks that a
        // download of unknown length still completes.
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("三月代理政策".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        chunked.start();
        try {
            String url = "http://127.0.0.1:" + chunked.getAddress().getPort() + "/policy.pdf";
            Robolectric.buildService(DownService.class, new Intent().putExtra("fileurl", url).putExtra("filename", "附件")).create().startCommand(0, 1);
            assertTrue(Host.runUntil(() -> "附件下载完成...".equals(toast()), 5));
            // A preview opened for the same URL finds the downloaded file and goes straight to
            // offering it to other apps.
            Activity preview = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NotiPrewActivity.class).putExtra("map", new Picture(url)));
            assertTrue(Host.runUntil(() -> Host.texts(preview).contains("其他应用打开"), 5));
            // downloadImage must also succeed against the chunked response. The handler is bound
            // to "/", so it answers the ".jpg" path as well.
            assertTrue(ImageFileUtil.downloadImage(url + ".jpg"));
        } finally {
            // stop(0) stops the server with no delay, and the finally block frees the port even
            // when an assertion fails.
            chunked.stop(0);
        }
    }

    @Test
    public void anAttachmentDownloadedWholeIsNotOfferedForDownloadAgain() throws Exception {
        Picture attachment = new Picture(server.url() + "/platform/attachment/policy.pdf");
        // The file is written under the name ImageFileUtil.toFileName derives from the
        // attachment's URL, so the preview treats the attachment as already downloaded.
        Files.write(new File(StorageUtils.getDownloadDir() + ImageFileUtil.toFileName(attachment.getPictureUri())).toPath(),
                "三月代理政策：一级代理进货满十箱返利百分之五。".getBytes(StandardCharsets.UTF_8));
        Activity preview = Host.launch(new Intent(RuntimeEnvironment.getApplication(), NotiPrewActivity.class).putExtra("map", attachment));
        // The download bar is checked right after launch, before any network wait.
        assertFalse(preview.findViewById(R.id.ll_bottom).isShown());
        assertTrue(Host.runUntil(() -> Host.texts(preview).contains("其他应用打开"), 5));
    }

    @Test
    public void anAgentPublishesAMaterialWithAPictureForOneOfTheSuppliersProducts() throws Exception {
        Activity main = Host.follow(Host.launch(Host.launcherIntent()), 8);
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(2).performClick();
        assertTrue(Host.runUntil(() -> Host.texts(main).contains("暂无内容"), 3));

        Activity publish = Host.launch(new Intent(main, PublishActivity.class));
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing with no product chosen is refused with a toast and makes no request.
        assertEquals("商品选择不能为空", toast());

        publish.findViewById(R.id.rl_select).performClick();
        // The product picker is one screen past the publish screen.
        Activity select = Host.follow(publish, 1);
        assertTrue(Host.runUntil(() -> Host.texts(select).contains("养生茶"), 5));
        ListView products = select.findViewById(R.id.lv_person);
        // Clicking row 0 returns the chosen product to the publish screen, which shows its name.
        products.getAdapter().getView(0, null, products).performClick();
        assertEquals("新品礼盒", ((TextView) publish.findViewById(R.id.tv_productName)).getText().toString());

        // The picture's bytes come from the server's seeded file record, which stores its content
        // as Base64.
        byte[] photo = Base64.getDecoder().decode(server.require("files", "name", "gift.png").get("content").getAsString());
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "gift.png");
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The image is inserted into MediaStore and its DATA column is read back, giving the path
        // that the new row points at.
        Cursor saved = publish.getContentResolver().query(publish.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        saved.moveToFirst();
        File file = new File(saved.getString(0));
        // The parent directory may not exist yet, so it is created before the bytes are written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), photo);
        RecyclerView grid = publish.findViewById(R.id.recyclerView);
        // The first cell of the picture grid opens the image picker. The test launches that intent
        // itself and later hands the picker's result back with receiveResult.
        grid.getChildAt(0).performClick();
        Intent pick = shadowOf(publish).getNextStartedActivity();
        Activity picker = Host.launch(pick);
        GridView images = picker.findViewById(R.id.gridview);
        // Position 1 of the picker's grid is selected, and the done label then reads 1 of 9.
        images.performItemClick(null, 1, 1);
        withText(picker, "完成(1/9)").performClick();
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ((EditText) publish.findViewById(R.id.et_title)).setText("礼盒送长辈");
        ((EditText) publish.findViewById(R.id.et_description)).setText("过年送礼就选新品礼盒");
        publish.findViewById(R.id.tv_publish).performClick();
        // Publishing uploads the picture and the text, so the test allows up to 10 seconds before
        // the screen finishes.
        assertTrue(Host.runUntil(publish::isFinishing, 10));
        assertEquals("文案提交成功", toast());
        // The stored document is found by its title, and its productId must be 41, the id of the
        // product chosen above.
        JsonObject document = server.require("productDocuments", "title", "礼盒送长辈");
        assertEquals(41, document.get("productId").getAsLong());
        assertEquals("过年送礼就选新品礼盒", document.get("description").getAsString());
        String picture = document.getAsJsonArray("pictures").get(0).getAsJsonObject().get("pictureUri").getAsString();
        // The uploaded picture is fetched from its stored URL and must match the media store bytes
        // exactly.
        assertArrayEquals(photo, new URL(picture).openStream().readAllBytes());
    }

    @Test
    public void materialsAreFoundByKeywordFavouritedAndOpenedAndTheAgentsOwnDeleted() {
        Host.main();
        // "value" selects the kind of list, here RECOMMEND, and "b" carries the keyword. Only
        // materials matching the keyword may show, so the tea material must be absent.
        Activity found = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class)
                .putExtra("value", "RECOMMEND").putExtra("b", "礼盒"));
        assertTrue(Host.runUntil(() -> Host.texts(found).contains("礼盒开箱"), 5));
        assertTrue(Host.texts(found).containsAll(Arrays.asList("李四", "新品礼盒", "已有1人收藏")));
        assertFalse(Host.texts(found).contains("养生茶冲泡"));

        withText(found, "收藏").performClick();
        // Favouriting raises the shown count from 1 to 2 and switches the button to its favourited
        // text.
        assertTrue(Host.runUntil(() -> Host.texts(found).contains("已有2人收藏"), 5));
        assertEquals("收藏成功", toast());
        assertTrue(Host.texts(found).contains("已收藏"));

        ((ViewGroup) found.findViewById(R.id.group_pic)).getChildAt(0).performClick();
        // Tapping the first picture starts PicViewPageActivity, whose pages show the material's
        // text.
        Intent pictures = shadowOf(found).getNextStartedActivity();
        assertEquals(PicViewPageActivity.class.getName(), pictures.getComponent().getClassName());
        assertTrue(Host.texts(Host.launch(pictures)).contains("新品礼盒开箱，送礼有面子"));
        ((View) found.findViewById(R.id.tv_name).getParent().getParent()).performClick();
        Intent buy = shadowOf(found).getNextStartedActivity();
        assertEquals(BuyWebView.class.getName(), buy.getComponent().getClassName());
        // Only the start of the buy URL is fixed: product 41, source user 1 and its share token.
        // Whatever follows the last "&" is not checked.
        assertTrue(buy.getStringExtra("value").startsWith("https://h5.example.com/sale?productId=41&sourceUserId=1&shareToken=st41&"));

        Activity mine = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class)
                .putExtra("value", "OWN_PUBLISH"));
        assertTrue(Host.runUntil(() -> Host.texts(mine).contains("养生茶冲泡"), 5));
        assertTrue(Host.texts(mine).contains("已通过"));
        withText(mine, "保存图片").performClick();
        // This material has no pictures, so saving ends with a toast.
        assertEquals("没有图片可以保存", toast());
        withText(mine, "删除").performClick();
        // The confirm button is searched for in the latest dialog's own window, not in the
        // activity.
        withText(((Dialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView(), "确认").performClick();
        // Deleting the only material hides the list, and the server then holds no document with id
        // 2.
        assertTrue(Host.runUntil(() -> !mine.findViewById(R.id.lv_person).isShown(), 5));
        assertNull(server.find("productDocuments", "documentId", "2"));
    }

    @Test
    public void aMaterialTakenOffTheFavouritesLeavesTheFavouritesList() {
        // This sign-in replaces the one made in startPlatform, so the favourites shown are the
        // second account's.
        Host.signIn("13800000002", "123456");
        Activity favourites = Host.launch(new Intent(RuntimeEnvironment.getApplication(), DiscoverySearchActivity.class)
                .putExtra("value", "OWN_FAVORITE"));
        assertTrue(Host.runUntil(() -> Host.texts(favourites).contains("礼盒开箱"), 5));
        // Tapping the favourited button removes the favourite, which empties this list.
        withText(favourites, "已收藏").performClick();
        assertTrue(Host.runUntil(() -> !favourites.findViewById(R.id.lv_person).isShown(), 5));
        // The removal must reach the server, leaving document 1 with no favouriting users.
        assertEquals(0, server.find("productDocuments", "documentId", "1").getAsJsonArray("favoriteUserIds").size());
    }

    private static View withText(Activity activity, String text) {
        // The search covers the activity's whole window, including views added outside its content
        // view.
        return withText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first in child order and returns the first match. It returns null when
     * nothing matches, and a caller's performClick on that result then throws
     * NullPointerException.
     */
    private static View withText(View view, String text) {
        // isShown is false for hidden views and for views under a hidden parent, so an invisible
        // view with the same text is passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        // The loop condition includes the instanceof check, so a leaf view runs no iterations and
        // the method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
