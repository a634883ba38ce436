/*
 * Exercises sharing from the agent's store and using a product's materials, against a fresh
 * PlatformServer for each test. A share goes through the share dialog in three ways: copying the
 * link, sending a link card recorded by the social share service, and a QR poster handed to a
 * chooser. All three must carry the same share link. The materials test copies text, saves
 * pictures and opens the picture viewer from a document list, and a last test checks
 * QviewGroupPic's nine-cell limit on its own.
 */
package com.jalnetia.app.moudle.good;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalnetia.app.model.good.CentralBean;
import com.niubang.app.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import platform.Host;
import platform.PlatformServer;

/**
 * Share a product (link, QR poster) and use its materials (copy, save, view pictures).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareAProductByLinkAndQrPoster() throws Exception {
        Host.signIn("13800000001", "123456");
        Activity store = Host.launch(new Intent(RuntimeEnvironment.getApplication(), MyStoreActivity.class));
        // Page 0 of the view pager holds the list of products the agent represents.
        ListView agented = ((ViewGroup) store.findViewById(R.id.viewpager)).getChildAt(0).findViewById(R.id.lv_all);
        Host.runUntil(() -> agented.getChildCount() > agented.getHeaderViewsCount(), 10);
        // The first row after the headers is the first product, and its share button opens the
        // share dialog each time it is clicked.
        View share = agented.getChildAt(agented.getHeaderViewsCount()).findViewById(R.id.tv_share);

        share.performClick();
        // The copy action sits in the dialog that the click just opened, which is the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_copylink).performClick();
        assertEquals("复制成功", Host.toast());
        // The link is the one expected from all three share ways.
        String link = "https://h5.example.com/p/11?shareToken=st-zhangsan";
        assertEquals(link, ((ClipboardManager) store.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sharelink).performClick();
        // The link card's title, text, image URL and target URL are compared together as one list.
        WeiXinShareContent sent = lastShare();
        assertEquals(Arrays.asList("玻尿酸补水面膜", "一片补水一整天", "https://img.example/mask.png", link),
                Arrays.asList(sent.getTitle(), sent.getShareContent(), sent.getShareImage().toUrl(), sent.getTargetUrl()));

        share.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_shareqr).performClick();
        Intent[] chooser = new Intent[1];
        Host.runUntil(() -> (chooser[0] = shadowOf(store).getNextStartedActivity()) != null, 10);
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is the URI of the poster file.
        Intent toWeChat = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        File poster = new File(((Uri) toWeChat.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        BufferedImage image = ImageIO.read(poster);
        // All ARGB pixels are read row by row, with the scan size equal to the image width.
        int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
        // The QR code decoded from the poster must hold exactly the share link.
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText());
    }

    /** What the last share handed to WeChat carried. */
    public static WeiXinShareContent lastShare() {
        // The newest share is the last one posted. With no shares posted, get(-1) throws
        // IndexOutOfBoundsException.
        List<WeiXinShareContent> posted = UMServiceFactory.getUMSocialService("com.umeng.login").getPostedShares();
        return posted.get(posted.size() - 1);
    }

    @Test
    public void useTheProductMaterials() {
        Host.signIn("13800000001", "123456");
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", 1);
        // The store screen receives its parameters as a map in the "map" extra.
        Activity store = Host.launch(new Intent(RuntimeEnvironment.getApplication(), OthersStoreActivity.class).putExtra("map", map));
        ListView products = store.findViewById(R.id.lv_all);
        Host.runUntil(() -> products.getChildCount() > products.getHeaderViewsCount(), 10);
        // The first product's centre action opens its materials list.
        products.getChildAt(products.getHeaderViewsCount()).findViewById(R.id.tv_center).performClick();
        Activity materials = PayFlow.next(store);
        ListView documents = materials.findViewById(R.id.lv_person);
        // The list must show exactly two documents before the checks run.
        Host.runUntil(() -> documents.getChildCount() == 2, 10);
        assertTrue(Host.texts(materials).containsAll(Arrays.asList("01.补水面膜上新", "熬夜急救，一片见效", "02.用户反馈")));

        documents.getChildAt(1).findViewById(R.id.savepc_tv).performClick(); // a document without pictures
        assertEquals("没有图片可以保存", Host.toast());
        View first = documents.getChildAt(0);
        // Copying places the document's text, not its title, on the clipboard.
        first.findViewById(R.id.copyword_tv).performClick();
        assertEquals("熬夜急救，一片见效", ((ClipboardManager) materials.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        ((ViewGroup) first.findViewById(R.id.group_pic)).getChildAt(1).performClick();
        Activity pictures = PayFlow.next(materials);
        // Picture index 1 was tapped, so the viewer shows the 1-based position "2" of "2" and then
        // the document's text.
        assertEquals(Arrays.asList("2", "/", "2", "熬夜急救，一片见效"), Host.texts(pictures));
    }

    @Test
    public void aPictureGroupShowsNineAndCountsTheRest() {
        // Eleven empty JSON objects give eleven default PicturesBean values, one more than enough
        // to overflow the group.
        List<CentralBean.PicturesBean> eleven = new Gson().fromJson("[{},{},{},{},{},{},{},{},{},{},{}]",
                new TypeToken<List<CentralBean.PicturesBean>>() { }.getType());
        QviewGroupPic group = new QviewGroupPic(RuntimeEnvironment.getApplication());
        group.setPictures(RuntimeEnvironment.getApplication(), eleven);
        // Only nine cells are made, and the ninth shows the remainder: 11 pictures minus 9 cells
        // gives "＋2".
        assertEquals(9, group.getChildCount());
        assertEquals("＋2", ((TextView) group.getChildAt(8).findViewById(R.id.tv_num)).getText().toString());
    }
}
