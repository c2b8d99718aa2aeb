/*
 * Checks the favorites list against the server: paging, toggling a row's icon, and a removal made
 * on a sharing's detail screen that comes back as an activity result. One member posts 21
 * sharings. A second member logs in and favorites every sharing on the three public pages. SEL and
 * CANCELLED are the drawables a row shows while it is a favorite and after it has been removed.
 */
package com.welmedex.piceditor.app;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.view.master.ImageActivity;
import com.welmedex.piceditor.app.view.my.FavoritesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Favorites. */
public class FavoritesTest extends AppTest {
    private static final int SEL = R.mipmap.picturedetails_collect_bt_sel;
    private static final int CANCELLED = R.mipmap.mycollect_cancel_bt;

    /**
     * Builds a new row view from the adapter on each call, so it shows the adapter's current data
     * and not a recycled view.
     */
    private static ImageView icon(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.iv_collect);
    }

    @Test
    public void favoritesArePagedToggledAndFollowTheDetail() throws Exception {
        String poster = memberToken("13800000021");
        for (int i = 1; i <= 21; i++) {
            post(poster, "第" + i + "组", "图");
        }
        login("13800000022");
        // The public list is read with no page parameter, then with p=1 and p=2; every row
        // returned becomes a favorite of the second member.
        for (String page : new String[] {"", "?p=1", "?p=2"}) {
            for (JsonElement row : call(null, "sharings" + page, "{}").getAsJsonArray("data")) {
                call(SPUtils.getAccessToken(RuntimeEnvironment.getApplication()), "member/favorites/add",
                        "{\"sharingId\":\"" + row.getAsJsonObject().get("sharingId").getAsString() + "\"}");
            }
        }
        FavoritesActivity activity = start(FavoritesActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        // Each footer click loads one more page, and the adapter count grows 12, 22, 23.
        waitFor("page 0", () -> list.getAdapter().getCount() == 12);
        click(activity.findViewById(R.id.xlistview_footer));
        waitFor("page 1", () -> list.getAdapter().getCount() == 22);
        click(activity.findViewById(R.id.xlistview_footer));
        waitFor("page 2", () -> list.getAdapter().getCount() == 23);
        assertEquals(SEL, imageOf(icon(list, 11)));

        // Removing a favorite updates the server (21 to 20), and the row stays in the list showing
        // CANCELLED instead of vanishing.
        click(icon(list, 1));
        waitFor("the removal", () -> imageOf(icon(list, 1)) == CANCELLED);
        assertEquals(20, favorites());
        // Clicking again re-adds it, and the server count returns to 21.
        click(icon(list, 1));
        waitFor("the favorite again", () -> imageOf(icon(list, 1)) == SEL);
        assertEquals(21, favorites());

        // The row opens the detail for a result, so its intent is taken from the for-result queue
        // and the detail is then built from it.
        clickRow(list, 2);
        ShadowActivity shadow = shadowOf(activity);
        Intent request = shadow.peekNextStartedActivityForResult().intent;
        ImageActivity detail = Robolectric.buildActivity(ImageActivity.class, shadow.getNextStartedActivity()).setup().get();
        ImageView collect = detail.findViewById(R.id.iv_collect);
        waitFor("the detail", () -> answered("sharing"));
        // Once the sharing has loaded, the detail shows it as a favorite, and clicking removes the
        // favorite.
        assertEquals(SEL, imageOf(collect));
        click(collect);
        waitFor("the removal in the detail", () -> imageOf(collect) == R.mipmap.picturedetails_collect_bt_nor);
        click(detail.findViewById(R.id.iv_back));
        // Passing the detail's result back marks only row 2 as cancelled; row 1 keeps its state,
        // and the server ends with 20.
        shadow.receiveResult(request, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(CANCELLED, imageOf(icon(list, 2)));
        assertEquals(SEL, imageOf(icon(list, 1)));
        assertEquals(20, favorites());
    }
}
