/*
 * Robolectric tests audit offline registrations, once as the inviter and once as the upper agent,
 * against a fresh PlatformServer whose supplier 100 has offline payment turned on before every
 * test. Each test opens the audit screen with InviteJobTest's openTeamIcon and page, then opens
 * the detail of a pending row. It acts through confirm or the reject-reason dialog, then checks
 * the list counts after the detail finishes and the stored audit or workflow record.
 */
package com.jalnetia.app.moudle.personal;

import static com.jalnetia.app.moudle.personal.InviteJobTest.openTeamIcon;
import static com.jalnetia.app.moudle.personal.InviteJobTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalnetia.app.moudle.good.PayFlow;
import com.jalnetia.app.moudle.good.PicViewPageActivity;
import com.niubang.app.R;
import com.obratra.baselib.view.dialog.RejectReasonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import platform.Host;
import platform.PlatformServer;

/**
 * Audit offline registrations, as the inviter and as the upper agent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class OfflineAuditJobTest {

    private PlatformServer server;

    @Before
    public void startPlatform() throws Exception {
        Host.reset();
        server = PlatformServer.start();
        // Set before any screen loads the supplier config, so every test runs with offline payment
        // on.
        server.find("systemConfigs", "supplierId", "100").addProperty("offlinePayment", true);
    }

    @After
    public void stopPlatform() {
        server.stop();
    }

    /**
     * Clicks the action button, then the newest dialog's confirm button, and returns the dialog so
     * callers can check whether it stayed open.
     */
    private static Dialog confirm(Activity detail, int button) {
        detail.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_ys).performClick();
        return dialog;
    }

    @Test
    public void theInviterApprovesAPackageRegistration() {
        Activity audit = openTeamIcon("注册审核");
        ListView pending = page(audit, 0, R.id.lv_all, 1);
        // The pending tab has one row, and each of the three status tabs counts one registration.
        assertTrue(Host.runUntil(() -> Host.texts(audit).containsAll(List.of("待审核(1)", "已通过(1)", "已驳回(1)", "李四", "礼包邀请", "去审核")), 5));
        pending.getChildAt(0).performClick();
        Activity detail = PayFlow.next(audit);
        assertEquals(OfflinePackageDetailActivity.class, detail.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(detail).containsAll(List.of("张三 | 13800000001 | 一级代理", "入驻礼包", "总价：¥3980.00", "已转账到对公账户")), 5));
        ((ViewGroup) detail.findViewById(R.id.qpic)).getChildAt(0).performClick();
        assertEquals(PicViewPageActivity.class, PayFlow.next(detail).getClass());

        // A rejection needs a reason: the dialog stays and nothing is sent.
        Dialog reject = confirm(detail, R.id.tv_reject);
        assertEquals("拒绝原因不能为空", Host.toast());
        assertTrue(reject.isShowing());
        reject.dismiss();

        // Approving finishes the detail, moves one registration from pending to passed, and stores
        // APPROVED on the audit for user 2.
        confirm(detail, R.id.tv_agree);
        assertTrue(Host.runUntil(detail::isFinishing, 5));
        assertEquals("提交成功", Host.toast());
        assertTrue(Host.runUntil(() -> Host.texts(audit).containsAll(List.of("待审核(0)", "已通过(2)")), 5));
        assertEquals("APPROVED", server.find("agentAudits", "userId", "2").get("auditStatus").getAsString());
    }

    @Test
    public void theUpperAgentRejectsWithAReason() {
        Activity audit = openTeamIcon("注册审核");
        ListView pending = page(audit, 0, R.id.lv_all, 1);
        assertTrue(Host.runUntil(() -> Host.texts(audit).contains("李四") && audit.findViewById(R.id.im_tips).getVisibility() == View.VISIBLE, 5));
        // The other tab lists a different pending registration, shown with its recommending user.
        audit.findViewById(R.id.rd_other).performClick();
        assertTrue(Host.runUntil(() -> Host.texts(audit).containsAll(List.of("钱七", "推荐用户：", "王五 | 13800000004 | 二级代理")), 5));
        // The same list view now holds that tab's row, which opens the auditor detail.
        pending.getChildAt(0).performClick();
        Activity detail = PayFlow.next(audit);
        assertEquals(OfflineAuditorDetailActivity.class, detail.getClass());
        assertTrue(Host.runUntil(() -> Host.texts(detail).containsAll(List.of("钱七", "等级邀请", "110101199202022345")), 5));

        detail.findViewById(R.id.tv_reject).performClick();
        RejectReasonDialog reject = (RejectReasonDialog) ShadowDialog.getLatestDialog();
        // The typed reason is stored as the memo of workflow 4, and the rejected count refreshes
        // once the detail finishes.
        reject.getReasonEditText().setText("信息不实");
        reject.findViewById(R.id.bt_ys).performClick();
        assertTrue(Host.runUntil(detail::isFinishing, 5));
        assertEquals("信息不实", server.find("agentWorkflows", "id", "4").get("memo").getAsString());
        assertTrue(Host.runUntil(() -> Host.texts(audit).contains("已驳回(1)"), 5));
    }
}
