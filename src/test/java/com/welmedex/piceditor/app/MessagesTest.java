/*
 * Checks the messages screen, which lists the review outcomes of the logged-in member's own
 * sharings, and the audit screen opened from the My tab. loginAndPost leaves one member with three
 * sharings that end in different review states. A second member's sharing must not show up in the
 * first member's messages. row builds a new row from the adapter, and text reads a label inside
 * it.
 */
package com.welmedex.piceditor.app;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.view.custom.XListView;
import com.welmedex.piceditor.app.view.master.ImageActivity;
import com.welmedex.piceditor.app.view.master.MsgActivity;
import com.welmedex.piceditor.app.view.my.AuditActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading messages, and the audit log. */
public class MessagesTest extends AppTest {

    /** Logs in and posts three sharings: failed (98), in review (1), passed (99) with three pictures. */
    private static String loginAndPost(String mobile) throws Exception {
        login(mobile);
        String token = SPUtils.getAccessToken(RuntimeEnvironment.getApplication());
        post(token, "广告位", "图");
        post(token, "链接", "见 http://a.cn");
        post(token, "海边", "日落", "浪", "沙");
        return token;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListTheReviewsOfTheMembersSharings() throws Exception {
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.iv_msg));
        // Without a login, the button only toasts the no-login error.
        assertEquals(string(R.string.error_no_login), toast());
        // Fixed-width yyyy-MM-dd, so a later timestamp compares as a string not smaller than
        // today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        loginAndPost("13800000050");
        post(memberToken("13800000051"), "别人的", "图");

        click(main.findViewById(R.id.iv_msg));
        Intent intent = shadowOf(main).getNextStartedActivity();
        XListView list = Robolectric.buildActivity(MsgActivity.class, intent).setup().get().findViewById(R.id.listView);
        // Two logs, one for the passed and one for the failed sharing; the sharing still in review
        // has none, and the other member's sharing adds none.
        waitFor("the audit logs", () -> rows(list) == 2);
        assertEquals(string(R.string.audit_status_success), text(row(list, 1), R.id.tv_audit));
        // The page label carries the passed sharing's three pictures.
        assertEquals("共3页", text(row(list, 1), R.id.tv_page));
        String date = text(row(list, 1), R.id.tv_date);
        // The date must have minute precision and must not fall before today.
        assertTrue(date, date.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d") && date.compareTo(today) >= 0);
        assertEquals(string(R.string.audit_status_fail), text(row(list, 2), R.id.tv_audit));
        assertEquals("共1页", text(row(list, 2), R.id.tv_page));
    }

    @Test
    public void messagesPageUntilTheLastLog() throws Exception {
        login("13800000052");
        String token = SPUtils.getAccessToken(RuntimeEnvironment.getApplication());
        // Eleven sharings give eleven logs, one more than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            post(token, "第" + i + "组", "图");
        }
        MsgActivity activity = start(MsgActivity.class);
        XListView list = activity.findViewById(R.id.listView);
        waitFor("page 0", () -> rows(list) == 10);
        View footer = activity.findViewById(R.id.xlistview_footer);
        click(footer);
        waitFor("page 1", () -> rows(list) == 11);
        // A click past the last page shows the no-more hint and adds no rows.
        click(footer);
        assertEquals("没有更多了", ((TextView) activity.findViewById(R.id.xlistview_footer_hint)).getText().toString());
        assertEquals(11, rows(list));
    }

    @Test
    public void auditShowsEachReviewAndOpensTheSharingWithoutShare() throws Exception {
        String token = loginAndPost("13800000060");
        MainActivity main = myTab();
        // Row 6 of the My menu opens the audit screen.
        clickRow(menu(main), 6);
        AuditActivity activity = Robolectric.buildActivity(AuditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        XListView list = activity.findViewById(R.id.listView);
        waitFor("the own sharings", () -> rows(list) == 3);
        // Rows run newest first (passed, in review, failed), the reverse of the posting order.
        int[] icons = {R.mipmap.myaudit_success_icon, R.mipmap.myaudit_review_icon, R.mipmap.myaudit_failure_icon};
        for (int i = 0; i < 3; i++) {
            assertEquals(icons[i], imageOf((ImageView) row(list, i + 1).findViewById(R.id.iv_status)));
        }
        assertEquals("海边", text(row(list, 1), R.id.tv_introduce));

        // Row 2 is the second entry of mySharings; its id goes to the detail as a UUID, with
        // ShowShare false.
        clickRow(list, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        String id = call(token, "member/mySharings", "{}").getAsJsonArray("data").get(1).getAsJsonObject().get("sharingId").getAsString();
        assertEquals(UUID.fromString(id), intent.getSerializableExtra("SharingId"));
        assertFalse(intent.getBooleanExtra("ShowShare", true));
        // With ShowShare false, the detail hides both the share button and the favorite button.
        ImageActivity image = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        assertEquals(View.GONE, image.findViewById(R.id.iv_share).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.iv_collect).getVisibility());
    }
}
