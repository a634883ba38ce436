/*
 * Robolectric tests that run the app against a local PlatformServer, which each test starts fresh
 * after Host.reset() and stops afterwards. The first test walks from the launcher through login
 * and registration into SMS verification. It reads the code back from the server's records rather
 * than knowing it in advance. The second test signs in an existing account and builds the
 * invite-code screen through an ActivityController, so it can later pause and resume it. It checks
 * the agreement page, one invite code that creates no payment order and one that does, and that
 * returning without a payment leaves the user a non-agent.
 */
package com.jalnetia.app.activity;

import static platform.Host.toast;
import static com.jalnetia.app.activity.LoginJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.jalnetia.app.app.MbbAplication;
import com.niubang.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import platform.Host;
import platform.PlatformServer;

/**
 * Register with an SMS code; become an agent with an invite code and the joining fee, which
 * stays unpaid (no WeChat app here).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
    }

    @After
    public void stopPlatform() {
        // Stopping the server after every test lets the next @Before start its own instance.
        server.stop();
    }

    @Test
    public void aNewUserRegistersWithTheSmsCode() {
        // The launcher screen forwards on its own, so follow walks the chain of started screens
        // until it lands on login.
        Activity login = Host.follow(Host.launch(Host.launcherIntent()), 8);
        login.findViewById(R.id.tv_register).performClick();
        Activity register = Host.follow(login, 3);
        type(register, R.id.et_name, "王五");
        type(register, R.id.et_mobile, "13700000005");
        type(register, R.id.et_passwd, "123456");
        // The second password differs in its last digit, so the first tap on next must stop with
        // the mismatch toast and start no verify screen.
        type(register, R.id.et_passwd2, "123457");
        register.findViewById(R.id.bt_next).performClick();
        assertEquals("两次输入的密码不一致", toast());
        type(register, R.id.et_passwd2, "123456");
        register.findViewById(R.id.bt_next).performClick();
        // The verify screen echoes the mobile number typed on the register screen.
        Activity verify = Host.follow(register, 3);
        assertTrue(Host.texts(verify).contains("13700000005"));

        verify.findViewById(R.id.tv_verification).performClick();
        // Both conditions are waited on: the server must have recorded a code for this number and
        // the "sent" toast must be showing, because the code typed next is read from the server.
        Host.runUntil(() -> server.smsCode("13700000005") != null && "验证码已发送".equals(toast()), 5);
        assertEquals("验证码已发送", toast());
        type(verify, R.id.et_verification, server.smsCode("13700000005"));
        verify.findViewById(R.id.bt_ok).performClick();
        assertEquals(InviteCodeActivity.class, Host.follow(verify, 8).getClass());
        // The name typed on the register screen becomes the session user's nickname once
        // verification succeeds.
        assertEquals("王五", MbbAplication.getInstance().getUser().getNickname());
    }

    @Test
    public void theJoiningFeeStaysUnpaidWithoutWeChat() {
        Host.signIn("13800000002", "123456");
        // Built through a controller rather than Host.launch so the test keeps a handle for pause
        // and resume later.
        ActivityController<InviteCodeActivity> controller = Robolectric.buildActivity(InviteCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InviteCodeActivity.class)).setup();
        InviteCodeActivity invite = controller.get();
        invite.findViewById(R.id.tv_agreement).performClick();
        Activity agreement = Host.launch(shadowOf(invite).getNextStartedActivity());
        WebView page = agreement.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/app/appAgreement.html"));

        type(invite, R.id.et_invitecode, "AB0000");
        invite.findViewById(R.id.bt_next).performClick();
        // The condition never holds, so this simply lets two time units pass for the server's
        // reply; afterwards no WeChat order exists for the first code.
        Host.runUntil(() -> false, 2);
        assertEquals(0, server.list("wxPayOrders").size());
        type(invite, R.id.et_invitecode, "ZS8888");
        invite.findViewById(R.id.bt_next).performClick();
        // The second code does create an order; the extra wait lets the reply reach the screen
        // before the test leaves and returns.
        Host.runUntil(() -> server.list("wxPayOrders").size() > 0, 5);
        Host.runUntil(() -> false, 1); // the reply reaches the screen

        // Back from WeChat (which isn't there): the screen asks for the result, which is unpaid.
        controller.pause().resume();
        // Resuming shows a dialog while the result is queried; once it closes, the screen stays
        // open, starts nothing next, and the user still lacks agent rights.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.runUntil(() -> !ShadowDialog.getLatestDialog().isShowing(), 5);
        assertFalse(invite.isFinishing());
        assertNull(shadowOf(invite).getNextStartedActivity());
        assertFalse(MbbAplication.getInstance().getUser().isEnableAgent());
    }
}
