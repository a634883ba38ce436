package com.jalnetia.app.activity;

import static platform.Host.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.jalnetia.app.app.MbbAplication;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.Host;
import platform.PlatformServer;

/**
 * Log in with phone and password, or with WeChat (binding the account when it isn't yet).
 * Reset the login password with an SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
    }

    @After
    public void stopPlatform() {
        server.stop();
        System.clearProperty("wechat.openid");
        System.clearProperty("wechat.nickname");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String field(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void anAgentLogsInWithPhoneAndPassword() {
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        type(login, R.id.et_mobile, "13800000001");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals("请输入密码", toast());

        type(login, R.id.et_passwd, "123456");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(MainActivity.class, Host.follow(login, 8).getClass());
        assertEquals("登录成功", toast());
    }

    @Test
    public void theTrialButtonLogsInTheTrialAccount() {
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        login.findViewById(R.id.tv_test).performClick();
        assertEquals(MainActivity.class, Host.follow(login, 8).getClass());
        assertEquals("13911111111", MbbAplication.getInstance().getUser().getCellphone());
    }

    @Test
    public void anAccountWithoutAgentOrOfflineRightsStaysOnLogin() {
        server.find("accounts", "userId", "2").addProperty("offlineRegister", false);
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        type(login, R.id.et_mobile, "13800000002");
        type(login, R.id.et_passwd, "123456");
        login.findViewById(R.id.bt_login).performClick();
        Host.runUntil(() -> "登陆失败，当前账号未开通权限".equals(toast()), 5);
        assertEquals("登陆失败，当前账号未开通权限", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(MbbAplication.getInstance().getUser());
    }

    @Test
    public void aWeChatUserWithoutAccountBindsOneAndLogsIn() {
        System.setProperty("wechat.openid", "wx-openid-lisi");
        System.setProperty("wechat.nickname", "小李");
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        // The host has no WeChat app, so the row is hidden; its button does what it does on a
        // phone with WeChat.
        assertEquals(View.GONE, login.findViewById(R.id.ll_bottom).getVisibility());
        login.findViewById(R.id.im_wxLogin).performClick();
        Activity bind = Host.follow(login, 8);
        assertEquals(BindWxActivity.class, bind.getClass());
        assertTrue(Host.texts(bind).contains("亲爱的微信用户:小李"));

        type(bind, R.id.et_mobile, "1380000000");
        bind.findViewById(R.id.bt_login).performClick();
        assertEquals("手机号格式不正确", toast());
        type(bind, R.id.et_mobile, "13800000002");
        type(bind, R.id.et_passwd, "123456");
        bind.findViewById(R.id.bt_login).performClick();
        assertEquals(OffRegisterActivity.class, Host.follow(bind, 8).getClass());
        assertEquals("wx-openid-lisi", server.find("accounts", "userId", "2").get("wechatOpenId").getAsString());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        login.findViewById(R.id.tv_forgetpasswd).performClick();
        Activity reset = Host.follow(login, 3);
        type(reset, R.id.et_mobile, "13800000001");
        type(reset, R.id.et_passwd, "654321");
        reset.findViewById(R.id.bt_next).performClick();
        assertEquals("请再次输入密码", toast());
        type(reset, R.id.et_passwd2, "654321");
        reset.findViewById(R.id.bt_next).performClick();
        Activity verify = Host.follow(reset, 3);
        assertEquals(VerifyCodeActivity.class, verify.getClass());

        verify.findViewById(R.id.tv_verification).performClick();
        Host.runUntil(() -> server.smsCode("13800000001") != null, 5);
        String code = server.smsCode("13800000001");
        type(verify, R.id.et_verification, code.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.bt_ok).performClick();
        Host.runUntil(() -> false, 1);
        assertFalse(verify.isFinishing());
        type(verify, R.id.et_verification, code);
        verify.findViewById(R.id.bt_ok).performClick();
        Host.runUntil(verify::isFinishing, 5);
        assertEquals("密码设置成功", toast());
        assertTrue(reset.isFinishing());
        assertEquals("13800000001", field(login, R.id.et_mobile));
        assertEquals("654321", field(login, R.id.et_passwd));

        login.findViewById(R.id.bt_login).performClick();
        assertEquals(MainActivity.class, Host.follow(login, 8).getClass());
    }
}
