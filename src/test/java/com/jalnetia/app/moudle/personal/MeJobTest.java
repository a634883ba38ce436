/*
 * Robolectric tests with native graphics walk the Me tab flows against a PlatformServer that is
 * started fresh for each test: profile edits, WeChat unbinding and binding, the authorization
 * letter, points, password change, log out and a team member page. Setup signs in one fixed
 * account. Teardown stops the server and clears the wechat.openid property that the binding test
 * sets. Most tests reach screens through meTab and Host.next and check each outcome on screen and,
 * where it is stored, in the account record that me returns. Results from picker screens are
 * handed back to their callers by hand with receiveResult.
 */
package com.jalnetia.app.moudle.personal;

import static platform.Host.next;
import static platform.Host.text;
import static platform.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jalnetia.app.activity.InviteCodeActivity;
import com.jalnetia.app.activity.LoginActivity;
import com.jalnetia.app.activity.MainActivity;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.authorization.AuthorizationData;
import com.jalnetia.app.moudle.authorization.AuthorizationActivity;
import com.jalnetia.app.moudle.circle.ChatActivity;
import com.jalnetia.app.moudle.team.TeamManageActivity;
import com.jalnetia.app.moudle.webview.BaseWebview;
import com.jalnetia.app.util.PrefsUtil;
import com.jalnetia.app.util.StorageUtils;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import platform.Host;
import platform.PlatformServer;

/**
 * My profile (photo, address, WeChat binding), the authorization letter, points, settings
 * (password, log out), and the team pages with a member's profile.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1200dp")
public class MeJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        // Every test starts signed in with this phone and password, and the password test relies
        // on 123456 being the current one.
        Host.signIn("13800000001", "123456");
    }

    @After
    public void stopPlatform() {
        server.stop();
        // Removes the openid set by the WeChat binding test so it does not carry into the next
        // test.
        System.clearProperty("wechat.openid");
    }

    @Test
    public void myProfileGetsAPhotoAWechatAndACommonAddress() {
        Activity main = meTab();
        TextView orderBadge = main.findViewById(R.id.order_number_tv);
        // meTab waits only for the user's name, so the order badge, filled by its own load, needs
        // its own wait.
        assertTrue(Host.runUntil(() -> "1".equals(orderBadge.getText().toString()), 10));
        assertEquals("1", ((TextView) main.findViewById(R.id.wallet_number_tv)).getText().toString());
        main.findViewById(R.id.rl_my_info).performClick();
        Activity info = next(main);

        // The photo tap starts a picker for a result, which is launched by hand and its first cell
        // tapped. The picker's own request for a result is then answered with a 20x20 ARGB bitmap
        // in the data extra.
        info.findViewById(R.id.rl_photo).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Activity grid = Host.launch(pick.intent);
        GridView cells = grid.findViewById(R.id.gridview);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent, Activity.RESULT_OK, photo);
        // The crop view has to be laid out, with a non-zero width, before the crop is confirmed.
        assertTrue(Host.runUntil(() -> grid.findViewById(R.id.iv_crop).getWidth() > 0, 5));
        text(grid, "完成").performClick();
        // Handing the grid's result code and intent back to the profile screen makes it upload the
        // photo, whose stored URL must begin with the server's attachment upload path.
        shadowOf(info).receiveResult(pick.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        assertTrue(Host.runUntil(() -> me().has("photo"), 10));
        assertTrue(me().get("photo").getAsString().startsWith(server.url() + "/platform/attachment/upload"));

        ((EditText) info.findViewById(R.id.et_wx)).setText("zs_wx");
        // Saving shows its toast once the server call returns, so the test waits for the toast
        // before reading the stored wechat field.
        info.findViewById(R.id.bt_update).performClick();
        assertTrue(Host.runUntil(() -> ShadowToast.getLatestToast() != null, 10));
        assertEquals("更新完成", toast());
        assertEquals("zs_wx", me().get("wechat").getAsString());

        // The address field opens a picker for a result, where tapping area before a city is set
        // is refused with a toast.
        info.findViewById(R.id.et_address).performClick();
        IntentForResult pickAddress = shadowOf(info).getNextStartedActivityForResult();
        Activity address = Host.launch(pickAddress.intent);
        address.findViewById(R.id.et_area).performClick();
        assertEquals("请先选择所在城市", toast());
        // Province, city and area are picked in that order; each waits for the ll_address panel to
        // show and then confirms its current choice.
        for (int field : new int[] {R.id.et_province, R.id.et_city, R.id.et_area}) {
            address.findViewById(field).performClick();
            assertTrue(Host.runUntil(() -> address.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE, 10));
            address.findViewById(R.id.tv_sure).performClick();
        }
        address.findViewById(R.id.tv_save).performClick();
        // Saving finishes the picker, and its result, handed back by hand, fills the address field
        // with the three picks joined.
        assertTrue(Host.runUntil(address::isFinishing, 10));
        shadowOf(info).receiveResult(pickAddress.intent, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
        assertEquals("浙江省杭州市西湖区", ((TextView) info.findViewById(R.id.et_address)).getText().toString());
    }

    @Test
    public void weChatIsUnboundWithTheSmsCodeAndBoundAgain() throws Exception {
        // The installed package carries a signature the SDK accepts, which lets the profile show
        // WeChat as bound.
        installWeChat();
        Activity main = meTab();
        main.findViewById(R.id.photo_person).performClick();
        Activity info = next(main);
        TextView status = info.findViewById(R.id.tv_wxstatu);
        assertEquals("已绑定", status.getText().toString());
        // Tapping the bound status asks for confirmation, and going on opens the SMS verification
        // screen.
        status.performClick();
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置").performClick();
        Activity verify = next(info);
        verify.findViewById(R.id.bt_ok).performClick();
        assertEquals("请输入验证码", toast());
        verify.findViewById(R.id.tv_verification).performClick();
        assertTrue(Host.runUntil(() -> server.smsCode("13800000001") != null, 10));
        EditText code = verify.findViewById(R.id.et_verification);
        // A wrong code, the real one with a 0 added, closes the progress dialog but leaves
        // wechatOpenId in the account.
        code.setText(server.smsCode("13800000001") + "0");
        verify.findViewById(R.id.bt_ok).performClick();
        assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
        assertTrue(me().has("wechatOpenId"));

        // The right code unbinds, finishes the screen and removes wechatOpenId from the account.
        code.setText(server.smsCode("13800000001"));
        verify.findViewById(R.id.bt_ok).performClick();
        assertTrue(Host.runUntil(verify::isFinishing, 10));
        assertEquals("解除绑定成功", toast());
        assertFalse(me().has("wechatOpenId"));
        // The profile reads the binding again when it resumes, so resume is called before the
        // status is checked.
        resume(info);
        assertEquals("未绑定", status.getText().toString());

        // The next binding stores this openid, as the check below shows; stopPlatform clears the
        // property afterwards.
        System.setProperty("wechat.openid", "wx-openid-zhangsan-2");
        status.performClick();
        assertTrue(Host.runUntil(() -> "已绑定".equals(status.getText().toString()), 10));
        assertEquals("wx-openid-zhangsan-2", me().get("wechatOpenId").getAsString());
    }

    @Test
    public void theAuthorizationLetterOpensOnceTheProfileIsCompleteAndIsSavedAndShared() {
        Activity main = meTab();
        View letter = main.findViewById(R.id.rl_my_authorization);
        // The row is tapped only once it shows the authorized label; this first tap is refused
        // because the account has no WeChat id yet.
        assertTrue(Host.runUntil(() -> text(main, "已授权") != null, 10));
        letter.performClick();
        assertEquals("用户信息不完整请先填写完全", toast());
        main.findViewById(R.id.rl_my_info).performClick();
        Activity info = next(main);
        ((EditText) info.findViewById(R.id.et_wx)).setText("zs_wx");
        info.findViewById(R.id.bt_update).performClick();
        assertTrue(Host.runUntil(() -> me().has("wechat"), 10));
        // Closing the profile and resuming main makes the Me tab load the account again.
        info.finish();
        resume(main);
        // Taps until the reloaded letter (with the WeChat id) is the one that opens.
        Intent[] opened = new Intent[1];
        // opened[0] carries the started intent out of the lambda; the AuthorizationData in the map
        // extra must contain the new WeChat id.
        assertTrue(Host.runUntil(() -> {
            letter.performClick();
            opened[0] = shadowOf(main).getNextStartedActivity();
            return opened[0] != null && ((AuthorizationData) opened[0].getSerializableExtra("map")).getAttributes().contains("zs_wx");
        }, 10));
        Activity auth = Host.launch(opened[0]);
        assertEquals(AuthorizationActivity.class, auth.getClass());
        // The letter screen shows the letter number and the user's name from the server.
        assertTrue(Host.runUntil(() -> Host.texts(auth).contains("SQ20250001"), 10));
        assertTrue(Host.texts(auth).contains("张三"));

        // Saving writes a non-empty image into the files dir; sharing hands WeChat a file of the
        // same name under the storage save path.
        auth.findViewById(R.id.tv_save).performClick();
        assertEquals("保存成功", toast());
        assertTrue(new File(auth.getFilesDir(), "auhorization.jpg").length() > 0);
        text(auth, "分享").performClick();
        assertEquals(StorageUtils.getSavePath() + "auhorization.jpg", sharedToWeChat(auth).getPath());
    }

    @Test
    public void aLetterWithoutTheIdentityIsUnderReview() {
        // Editing the account before launch, adding a WeChat id and removing identity, makes the
        // letter tap report review in progress instead of opening the letter.
        me().addProperty("wechat", "zs_wx");
        me().remove("identity");
        Activity main = meTab();
        assertTrue(Host.runUntil(() -> text(main, "已授权") != null, 10));
        main.findViewById(R.id.rl_my_authorization).performClick();
        assertEquals("审核中，请耐心等待", toast());
    }

    @Test
    public void pointsShowTheBalanceAndTheLogAndOpenTheMall() {
        Activity main = meTab();
        main.findViewById(R.id.rl_integral_me).performClick();
        Activity points = next(main);
        ListView logs = points.findViewById(R.id.ld_listview);
        // Waits for all four log entries in the adapter; the balance is 350, and the second row is
        // an exchange of minus 30.
        assertTrue(Host.runUntil(() -> logs.getAdapter().getCount() == 4, 10));
        assertEquals("350", ((TextView) points.findViewById(R.id.tv_integral)).getText().toString());
        assertNotNull(text(logs.getChildAt(1), "积分兑换"));
        assertNotNull(text(logs.getChildAt(1), "-30"));

        // The rules and mall entries open web screens, and the mall URL carries the mall username
        // as its first query value.
        text(points, "积分规则").performClick();
        assertTrue(url(next(points)).startsWith("https://h5.example.com/points/rule"));
        points.findViewById(R.id.tv_shop).performClick();
        assertTrue(url(next(points)).startsWith("https://h5.example.com/points/mall?username=mall-zhangsan&"));
    }

    @Test
    public void theLoginPasswordIsChangedAndOnlyTheNewOneLogsIn() {
        Activity main = meTab();
        main.findViewById(R.id.ri_setting).performClick();
        Activity settings = next(main);
        // Settings shows the agent feature as opened, and the about screen shows version 1.0.
        assertNotNull(text(settings, "已开通"));
        settings.findViewById(R.id.rl_aboutus).performClick();
        assertNotNull(text(next(settings), "1.0"));
        settings.findViewById(R.id.rl_modifypaw).performClick();
        Activity confirm = next(settings);
        confirm.findViewById(R.id.tv_next).performClick();
        assertEquals("密码不能为空", toast());

        // A wrong old password keeps the new-password screen open for the whole wait of 2 and
        // leaves the stored password at 123456.
        Activity wrong = newPassword(confirm, "111111", "654321");
        assertFalse(Host.runUntil(wrong::isFinishing, 2));
        assertEquals("123456", me().get("password").getAsString());
        wrong.finish();

        // With the right old password, the change logs out to the login screen and clears the
        // in-memory user.
        Activity login = next(newPassword(confirm, "123456", "654321"));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("修改成功", toast());
        assertNull(MbbAplication.getInstance().getUser());
        // The old password no longer logs in: its dialog closes and no screen starts, while the
        // new password opens MainActivity.
        logIn(login, "123456");
        assertTrue(Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 10));
        assertNull(shadowOf(login).getNextStartedActivity());
        logIn(login, "654321");
        assertEquals(MainActivity.class, next(login).getClass());
    }

    @Test
    public void loggingOutClearsTheClientIdAndTheSession() {
        Activity main = meTab();
        Host.runUntil(() -> false, 1); // the tab's loads (the profile among them) come back first
        // With the agent flag turned off on the loaded user, the permission row opens the
        // invite-code screen.
        PrefsUtil.putString("clientId", "push-client-1");
        MbbAplication.getInstance().getUser().setEnableAgent(false);
        main.findViewById(R.id.ri_setting).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.rl_permission).performClick();
        assertEquals(InviteCodeActivity.class, next(settings).getClass());
        // Logging out finishes both main and settings, opens login, and leaves clientId and token
        // as empty strings, not absent, since the null default is not returned.
        settings.findViewById(R.id.bt_exit).performClick();
        assertEquals(LoginActivity.class, next(settings).getClass());
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals("", PrefsUtil.getString("clientId", null));
        assertEquals("", PrefsUtil.getString("token", null));
        assertNull(MbbAplication.getInstance().getUser());
    }

    @Test
    public void aTeamMemberOpensFromTheTeamPageAndIsSharedAndChattedWith() {
        // The launcher flow runs first so the app is signed in, and the team screen is then
        // started directly.
        next(Host.launch(Host.launcherIntent()));
        Activity team = Host.launch(new Intent(RuntimeEnvironment.getApplication(), TeamManageActivity.class));
        GridView icons = team.findViewById(R.id.function_grideview);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        Activity web = next(team);
        // The first icon opens the team web page with the stored session token in its query.
        assertTrue(url(web).startsWith("https://h5.example.com/team/manage?token=" + PrefsUtil.getString("token", "")));
        // The page's JavaScript bridge named ncp is called directly: user 1, the signed-in
        // account, opens nothing, and user 4 opens the member page.
        BaseWebview.JsBridge ncp = (BaseWebview.JsBridge) shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("ncp");
        ncp.showUser("1");
        assertNull(shadowOf(web).getNextStartedActivity());
        ncp.showUser("4");
        Activity member = next(web);
        assertTrue(Host.runUntil(() -> text(member, "王五") != null, 10));
        assertNotNull(text(member, "二级代理"));

        // Sending shares a non-empty image file to WeChat, and chatting opens ChatActivity showing
        // the member's name.
        member.findViewById(R.id.rl_send).performClick();
        assertTrue(new File(sharedToWeChat(member).getPath()).length() > 0);
        member.findViewById(R.id.rl_chat).performClick();
        Activity chat = next(member);
        assertEquals(ChatActivity.class, chat.getClass());
        assertNotNull(text(chat, "王五"));
    }

    // ---- helpers ----

    /** The app started from its launcher, on the Me tab. */
    private Activity meTab() {
        // The Me tab is the fourth child of the tab widget; the user's name showing means the
        // profile has loaded.
        Activity main = next(Host.launch(Host.launcherIntent()));
        ((ViewGroup) main.findViewById(R.id.tab_widget)).getChildAt(3).performClick();
        assertTrue(Host.runUntil(() -> text(main, "张三") != null, 10));
        return main;
    }

    /**
     * The signed-in account's record on the server; tests edit it before a screen loads to change
     * what the app receives, and read it to check what was saved.
     */
    private JsonObject me() {
        return server.find("accounts", "userId", "1");
    }

    /** A phone with WeChat: its package, signed as the WeChat SDK checks (read from the SDK). */
    private void installWeChat() throws Exception {
        // ISO-8859-1 maps each byte to one char, so the hex text stored inside the class file can
        // be matched as a string.
        String sdk = new String(getClass().getResourceAsStream("/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1);
        // The first hex run starting 308202 is used as the certificate, and the test fails if
        // there is none.
        Matcher certificate = Pattern.compile("308202[0-9a-f]+").matcher(sdk);
        assertTrue(certificate.find());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[] {new Signature(certificate.group())};
        // Registers the package with Robolectric's package manager, so signature lookups for it
        // return this certificate.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /**
     * Enters the old password, moves on, types the new one twice and submits. It returns the
     * second screen so callers can check whether it finishes.
     */
    private static Activity newPassword(Activity confirm, String old, String password) {
        ((EditText) confirm.findViewById(R.id.et_input)).setText(old);
        confirm.findViewById(R.id.tv_next).performClick();
        Activity next = next(confirm);
        ((EditText) next.findViewById(R.id.et_paw)).setText(password);
        ((EditText) next.findViewById(R.id.et_confirmpaw)).setText(password);
        next.findViewById(R.id.tv_next).performClick();
        return next;
    }

    private static void logIn(Activity login, String password) {
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_passwd)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    /** The file a screen handed to WeChat's image share (through the chooser). */
    private static Uri sharedToWeChat(Activity activity) {
        // The started activity is a chooser: its EXTRA_INTENT is the share aimed at the WeChat
        // package, and that intent's EXTRA_STREAM is the image Uri.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        return share.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private static String url(Activity web) {
        // The last URL loaded into the screen's WebView, as recorded by its shadow.
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The screen comes back to the front (the one above it closed). */
    private static void resume(Activity activity) {
        // Pausing and then resuming runs onResume again on the same instance, without recreating
        // the screen.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }
}
