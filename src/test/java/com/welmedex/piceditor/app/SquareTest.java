/*
 * Tests the square on MainActivity: cached rows shown while offline, the server's first page
 * replacing the cache once online, and paging through the footer. Pulling down the list reloads
 * page 0 and resets the local table. At start, the stored login is checked against the server.
 * localRows counts the local sharing table through its own DBOpenHelper, so each test can compare
 * the list with what was cached.
 */
package com.welmedex.piceditor.app;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.welmedex.piceditor.app.custom.DBOpenHelper;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Image;
import com.welmedex.piceditor.app.entiy.PostBy;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.view.custom.XListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The start, browsing the square, and checking the stored login at start. */
public class SquareTest extends AppTest {

    /**
     * Opens and closes its own connection, so the count reflects what the app has committed.
     */
    private static long localRows() {
        SQLiteDatabase db = new DBOpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        long rows = DatabaseUtils.queryNumEntries(db, "sharing");
        db.close();
        return rows;
    }

    @Test
    public void startShowsCachedRowsThenTheFirstPageOfTheServer() throws Exception {
        // The server holds one sharing by this member, shown as 用户0001.
        post(memberToken("13800000001"), "海边", "日落");
        Sharing cached = new Sharing();
        cached.setSharingId(UUID.randomUUID());
        cached.setCoverImageId(UUID.randomUUID());
        cached.setPostBy(new PostBy());
        cached.getPostBy().setDisplayName("昨天的作者");
        Image cover = new Image();
        cover.setUrl(server.baseUrl() + "gone.jpg");
        cached.setCoverImage(cover);
        // A cached sharing the server does not know, with random ids and a cover address that does
        // not exist.
        DBManger.addSharingToLocal(RuntimeEnvironment.getApplication(), cached);

        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the start shows 无网络 and lists only the cached row.
        shadowOf(network).setActiveNetworkInfo(null);
        ListView offline = start(MainActivity.class).findViewById(R.id.listView);
        assertEquals("无网络", toast());
        // Row 1 is the first sharing row.
        assertEquals("昨天的作者", text(offline, 1, R.id.tv_userName));

        shadowOf(network).setActiveNetworkInfo(online);
        MainActivity activity = start(MainActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        assertNotNull(activity.findViewById(R.id.iv_my));
        // Once online, the server's page takes row 1.
        waitFor("the first page", () -> text(list, 1, R.id.tv_userName).equals("用户0001"));
        // The list and the local table both end with just the server's row, so the stale cached
        // row is replaced rather than kept.
        assertEquals(1, rows(list));
        assertEquals(1, localRows());
    }

    @Test
    public void browsingLoadsEveryPageKeepsTheRowsAndRefreshes() throws Exception {
        String token = memberToken("13800000002");
        // Twenty-one sharings make pages of 10, 10 and 1.
        for (int i = 1; i <= 21; i++) {
            post(token, "第" + i + "组", "图");
        }
        MainActivity activity = start(MainActivity.class);
        XListView list = activity.findViewById(R.id.listView);
        // Each footer click loads the next page, so the rows grow 10, 20, 21.
        waitFor("page 0", () -> rows(list) == 10);
        TextView hint = activity.findViewById(R.id.xlistview_footer_hint);
        android.view.View footer = activity.findViewById(R.id.xlistview_footer);
        click(footer);
        waitFor("page 1", () -> rows(list) == 20);
        click(footer);
        waitFor("page 2", () -> rows(list) == 21);
        click(footer);
        // A click after the last page loads nothing and shows 没有更多了. Every loaded row is kept in
        // the local table.
        assertEquals("没有更多了", hint.getText().toString());
        assertEquals(21, localRows());

        // The drag goes from y 10 to 400 in steps of 40, a pull of 390 pixels. The release
        // triggers a refresh.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 400; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 400, 0));
        // The refresh reloads only page 0, and the local table is cut back to those ten rows.
        waitFor("the refreshed page 0", () -> rows(list) == 10);
        assertEquals(10, localRows());
    }

    @Test
    public void startKeepsAValidLoginAndDropsARejectedOne() {
        // With a login the server accepts, verifyToken keeps the stored member id.
        UUID memberId = login("13800000003");
        start(MainActivity.class);
        waitFor("the token check", () -> answered("verifyToken"));
        assertEquals(memberId, SPUtils.getMemberId(RuntimeEnvironment.getApplication()));

        // The stored token under key token in PiceditorSP is replaced with one the server rejects.
        RuntimeEnvironment.getApplication().getSharedPreferences("PiceditorSP", 0).edit().putString("token", "unknown").commit();
        MainActivity activity = start(MainActivity.class);
        // The rejected token clears the member id. The my panel then shows the
        // tap-avatar-to-log-in prompt.
        waitFor("the rejected token", () -> SPUtils.getMemberId(activity) == null);
        click(activity.findViewById(R.id.iv_my));
        assertEquals("点击头像登录", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }
}
