/*
 * Drives publishing a picture set and the my-works screens end to end against the local ApiServer,
 * checking both what the screens show and what the server stored. The first test picks pictures in
 * a grid, checks the pick numbers, fills in the title and captions, and posts through a stopped
 * server, then a restarted one, then after a fresh login. It reads the result back through the
 * API. The second test pages the works list, shares a work to WeChat, and deletes works from the
 * list and from the detail screen. The helpers read and click grid cells and fetch the member's
 * newest sharing.
 */
package com.welmedex.piceditor.app;

import android.graphics.BitmapFactory;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.server.ApiServer;
import com.welmedex.piceditor.app.view.my.AllAlbumActivity;
import com.welmedex.piceditor.app.view.my.UpdateActivity;
import com.welmedex.piceditor.app.view.my.WorksActivity;
import com.welmedex.piceditor.app.view.my.WorksInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a picture set, and my works. */
public class PublishTest extends AppTest {

    /**
     * Returns the btn_sel text of each given position, in the order the positions are given. Each
     * cell is built fresh by asking the adapter for a new view, so the labels reflect the
     * adapter's current pick state rather than any recycled view.
     */
    private static List<String> labels(GridView grid, int... positions) {
        String[] labels = new String[positions.length];
        for (int i = 0; i < positions.length; i++) {
            // Passing null as convertView forces a new cell, so no view left over from an earlier
            // pick state can be reused.
            labels[i] = ((TextView) grid.getAdapter().getView(positions[i], null, grid).findViewById(R.id.btn_sel)).getText().toString();
        }
        return Arrays.asList(labels);
    }

    /**
     * Clicks each position in turn with no item view, so the order of the arguments is the pick
     * order.
     */
    private static void pick(GridView grid, int... positions) {
        for (int position : positions) {
            grid.performItemClick(null, position, position);
        }
    }

    /**
     * Takes element 0 of the member's sharings list, which the tests treat as the most recent
     * post.
     */
    private static JsonObject newest(String token) throws Exception {
        return call(token, "member/mySharings", "{}").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void publishingNumbersThePicksAndPostsThemInPickOrderWithTheirTexts() throws Exception {
        // Each picture at grid position p is 40+p pixels wide, so the widths fetched back from the
        // server show which picture was posted in which place.
        login("13800000012");
        for (int i = 0; i < 10; i++) {
            picture(mediaPicture("DCIM", i + ".jpg", 100 - i), 40 + i, 30, 0xff3366cc);
        }
        AllAlbumActivity album = myRow(2);
        GridView grid = album.findViewById(R.id.grid);
        // Position 3 is picked first, so it is numbered 1; position 0 is numbered 2 and position 7
        // is numbered 3.
        pick(grid, 3, 0, 7);
        assertEquals(Arrays.asList("2", "1", "3"), labels(grid, 0, 3, 7));
        pick(grid, 0);
        // Unpicking position 0 clears its label and renumbers the rest in pick order: 3 becomes 1
        // and 7 becomes 2.
        assertEquals(Arrays.asList("", "1", "2"), labels(grid, 0, 3, 7));
        // With 3 and 7 already picked, positions 1, 2, 4, 5, 6, 8 and 9 bring the count to nine.
        // The final click on 0 would be a tenth pick, so it is refused with the limit toast.
        pick(grid, 1, 2, 4, 5, 6, 8, 9, 0);
        assertEquals("最多选取9张图片", toast());
        // Position 9 was the ninth pick, and position 0 stays unpicked after the refused click.
        assertEquals(Arrays.asList("", "9"), labels(grid, 0, 9));

        click(album.findViewById(R.id.iv_right));
        UpdateActivity update = next();
        ListView list = update.findViewById(R.id.listView);
        // Saving before any title is typed is rejected with the empty-title toast. Row 0 of the
        // list holds the title and rows 1 to 9 hold one caption per picture.
        click(update.findViewById(R.id.iv_right));
        assertEquals("标题不能为空", toast());
        ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.et)).setText("九张");
        for (int k = 1; k <= 9; k++) {
            ((TextView) list.getAdapter().getView(k, null, list).findViewById(R.id.et)).setText("图" + k);
        }
        // The port is kept so the server can be restarted at the same address the app already
        // uses.
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        click(update.findViewById(R.id.iv_right));
        // With the server down, the upload fails with the network-error toast, and its progress
        // dialog must be closed again.
        waitFor("the failed upload", () -> "网络错误".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server = ApiServer.start(port);
        click(update.findViewById(R.id.iv_right));
        // The restarted server refuses the upload with the please-log-in toast, so the same number
        // logs in again before the third attempt succeeds and finishes the screen.
        waitFor("the upload refused", () -> "请先登录".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        login("13800000012");
        click(update.findViewById(R.id.iv_right));
        waitFor("the post", update::isFinishing);

        String token = SPUtils.getAccessToken(update);
        JsonObject sharing = newest(token);
        assertEquals("九张", sharing.get("title").getAsString());
        JsonArray details = call(token, "sharing", "{\"sharingId\":\"" + sharing.get("sharingId").getAsString() + "\"}").getAsJsonArray("details");
        // These are the widths in pick order 3, 7, 1, 2, 4, 5, 6, 8, 9, using width 40+p. Each
        // detail must carry caption k+1 and the picture picked k-th.
        int[] widths = {43, 47, 41, 42, 44, 45, 46, 48, 49};
        assertEquals(9, details.size());
        for (int k = 0; k < 9; k++) {
            JsonObject detail = details.get(k).getAsJsonObject();
            assertEquals("图" + (k + 1), detail.get("comments").getAsString());
            try (InputStream in = new URL(detail.getAsJsonObject("image").get("url").getAsString()).openStream()) {
                assertEquals(widths[k], BitmapFactory.decodeStream(in).getWidth());
            }
        }
    }

    @Test
    public void myWorksPagesSharesDeletesAndOpensTheDetail() throws Exception {
        // Eleven works are posted by this member and one by another member. The other member's
        // post must not appear in this member's list.
        login("13800000013");
        String token = SPUtils.getAccessToken(RuntimeEnvironment.getApplication());
        post(memberToken("13800000099"), "别人的", "图");
        for (int i = 1; i <= 11; i++) {
            post(token, "作品" + i, "图" + i);
        }
        JsonObject newest = newest(token);
        String id = "{\"sharingId\":\"" + newest.get("sharingId").getAsString() + "\"}";
        // Two hits on the newest work should appear as 浏览(2) in the list and (2) in the detail.
        call(null, "sharing/hit", id);
        call(null, "sharing/hit", id);

        WorksActivity works = myRow(3);
        ListView list = works.findViewById(R.id.listView);
        // The adapter count includes two items that are not works. So 12 means the first ten works
        // are shown, and 13 means all eleven are shown after the footer loads page 1.
        waitFor("page 0", () -> list.getAdapter().getCount() == 12);
        click(works.findViewById(R.id.xlistview_footer));
        waitFor("page 1", () -> list.getAdapter().getCount() == 13);
        // Position 1 is the first work row and holds the newest post.
        assertEquals("作品11", text(list, 1, R.id.tv_introduce));
        assertEquals("浏览(2)", text(list, 1, R.id.tv_browse));

        click(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_share));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_wx_friends));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals(newest.get("sharingUrl").getAsString(), ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // Position 2 is 作品10. After the delete, 作品9 moves up into that row and the server reports
        // ten records.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.tv_del));
        confirm();
        waitFor("the delete", () -> list.getAdapter().getCount() == 12);
        assertEquals("作品9", text(list, 2, R.id.tv_introduce));
        assertEquals(10, call(token, "member/mySharings", "{}").getAsJsonObject("pageInfo").get("totalRecords").getAsInt());

        clickRow(list, 1);
        WorksInfoActivity info = next();
        waitFor("the detail", () -> answered("sharing"));
        // The detail opened from row 1 is 作品11, with its two hits and its single picture captioned
        // 图11.
        assertEquals("(2) ", ((TextView) info.findViewById(R.id.tv_browse)).getText().toString());
        assertEquals(1, ((ViewPager) info.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("1/1  图11", ((TextView) info.findViewById(R.id.tv_introduce)).getText().toString());
        click(info.findViewById(R.id.iv_del));
        confirm();
        waitFor("the delete in the detail", info::isFinishing);
        // The detail's result is handed back to the works screen, which drops the deleted row.
        // That leaves nine works plus the two extra items, with 作品9 now first.
        shadowOf(works).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
        assertEquals(11, list.getAdapter().getCount());
        assertEquals("作品9", text(list, 1, R.id.tv_introduce));
    }
}
