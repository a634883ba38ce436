/*
 * Checks the rows AuditorAdapter draws for a signed-in user of rank 3, using rows parsed from
 * JSON. Each row is reduced to its status text, the tag's visibility, the auditor line's label and
 * the audit action's visibility. The rows are checked first for the INVITER type and then again
 * after switching to UPPER.
 */
package com.jalnetia.app.moudle.personal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnetia.app.app.MbbAplication;
import com.jalnetia.app.model.personal.OfflineAuditorData;
import com.jalnetia.app.model.user.User;
import com.jalnetia.app.util.ObjectStore;
import com.niubang.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The audit list's rows for a user of rank 3: as the inviter, by the applicant's rank and the
 * second-level audit; as the upper agent, with the recommending agent.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditorAdapterTest {

    /**
     * A format template for the applicant's rank, its text "L" followed by the rank, and the audit
     * status's name and text.
     */
    private static final String LEVEL = "\"agentLevelVo\":{\"rank\":%d,\"text\":\"L%d\"},\"workflowType\":{},\"auditStatus\":{\"name\":\"%s\",\"text\":\"%s\"}";

    private static String row(int rank, String status, String text, String more) {
        // The extra JSON is appended as given, so it must be empty or begin with a comma.
        return "{\"userName\":\"x\"," + String.format(LEVEL, rank, rank, status, text) + more + "}";
    }

    /** Row texts and the visibility of the tag, the auditor line and the audit action. */
    private static String show(AuditorAdapter adapter, int position) {
        // Visibilities are Android's View constants, where 0 is VISIBLE and 8 is GONE.
        View row = adapter.getView(position, null, new FrameLayout(adapter.getContext()));
        return ((TextView) row.findViewById(R.id.tv_auditorstatu)).getText() + "|"
                + row.findViewById(R.id.im_tag).getVisibility() + "|"
                + (row.findViewById(R.id.ll_auditor).getVisibility() == View.VISIBLE ? ((TextView) row.findViewById(R.id.tv_nametip)).getText() : "-") + "|"
                + row.findViewById(R.id.rl_auditor).getVisibility();
    }

    @Test
    public void rowsShowTheAuditThatIsTheUsersOrTheSecondLevels() {
        // Saving a user of rank 3 and refreshing the login state lets the adapter compare each
        // applicant's rank with the user's.
        ObjectStore.saveObject(new Gson().fromJson("{\"agentLevel\":{\"rank\":3}}", User.class));
        MbbAplication.getInstance().refreshLoginState();
        // A second-level auditor entry whose audit status name is filled in per row.
        String relation = ",\"relationAuditors\":[{\"auditorName\":\"王五\",\"auditorAgentLevelVo\":{},\"auditStatus\":{\"name\":\"%s\"}}]";
        List<OfflineAuditorData> rows = new Gson().fromJson("[" + row(2, "PENDING", "待审核", "") + ","
                + row(4, "APPROVED", "已通过", String.format(relation, "PENDING")) + ","
                + row(3, "APPROVED", "已通过", String.format(relation, "REJECTED")) + ","
                + row(3, "REJECTED", "已驳回", "") + "]", new TypeToken<List<OfflineAuditorData>>() { }.getType());
        Activity activity = Robolectric.setupActivity(Activity.class);
        AuditorAdapter adapter = new AuditorAdapter(activity, rows, R.layout.item_offlineauditor_layout, "INVITER");
        // A pending row of rank 2 hides the tag and shows the audit action. Approved rows whose
        // second-level audit is pending or rejected show that audit's state, show the tag and the
        // 二级审核： line, and hide the action.
        assertEquals("待审核|8|-|0", show(adapter, 0));
        assertEquals("待二级审核|0|二级审核：|8", show(adapter, 1));
        assertEquals("二级审核驳回|0|二级审核：|8", show(adapter, 2));
        assertEquals("已驳回|0|-|8", show(adapter, 3));

        adapter.setType("UPPER");
        // Under UPPER, the approved row shows its own status with the 推荐用户： line, and the tag is
        // hidden.
        assertEquals("已通过|8|推荐用户：|8", show(adapter, 1));
        assertEquals("已驳回|8|-|8", show(adapter, 3));
    }
}
