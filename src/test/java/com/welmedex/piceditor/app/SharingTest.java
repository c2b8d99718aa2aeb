/*
 * Tests the sharing viewer, favorites, and sending a sharing or a single picture to WeChat and QQ.
 * Sharings are posted through the API, then ImageActivity, WorksActivity, WorksInfoActivity or
 * PictureActivity is opened on them. The tests check the screens, the server's records, and the
 * last requests recorded in WXAPIFactory.lastReq and Tencent's lastShareRequest and
 * lastShareParams. The last two tests exercise NetworkImageAdapter's scaling directly, against a
 * laid-out container on a 1080-pixel-wide mdpi screen.
 */
package com.welmedex.piceditor.app;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welmedex.piceditor.app.adapter.NetworkImageAdapter;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Result.SharingInfoResult;
import com.welmedex.piceditor.app.view.master.ImageActivity;
import com.welmedex.piceditor.app.view.my.PictureActivity;
import com.welmedex.piceditor.app.view.my.WorksActivity;
import com.welmedex.piceditor.app.view.my.WorksInfoActivity;
import com.welmedex.piceditor.app.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Viewing a sharing, making it a favorite, and sharing it or one of its pictures. */
public class SharingTest extends AppTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Parses the id of element 0 of the public sharings list, so it assumes the post just made is
     * listed first.
     */
    private static UUID newest() throws IOException {
        return UUID.fromString(call(null, "sharings", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("sharingId").getAsString());
    }

    /**
     * Opens the viewer the way the app does, with the sharing's UUID under SharingId, and runs it
     * through setup.
     */
    private static ImageActivity open(UUID id) {
        return Robolectric.buildActivity(ImageActivity.class, new Intent(app(), ImageActivity.class).putExtra("SharingId", id)).setup().get();
    }

    /** Clicks a target (or button) of the latest popup and returns the popup. */
    private static PopupWindow pick(int id) {
        // Callers that need to check dismissal keep the returned popup and test isShowing
        // afterwards.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        click(popup.getContentView().findViewById(id));
        return popup;
    }

    /**
     * Only valid after a WeChat request for a web page was sent. Otherwise the casts or the null
     * lastReq fail.
     */
    private static String webpage() {
        return ((WXWebpageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).webpageUrl;
    }

    @Test
    public void viewingASharingCountsTheHitPagesItsPicturesAndSavesOne() throws Exception {
        // One sharing with two pictures, captioned 日落 and 海浪.
        post(memberToken("13800000011"), "海边", "日落", "海浪");
        MainActivity main = start(MainActivity.class);
        ListView list = main.findViewById(R.id.listView);
        // The count of 3 is the single posted sharing plus two items that are not sharings. So row
        // 1 is the sharing to open.
        waitFor("the square", () -> list.getAdapter().getCount() == 3);
        clickRow(list, 1);
        // The activity is built from the Intent the square started, so it gets the same extras a
        // real click passes.
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        TextView caption = activity.findViewById(R.id.tv_introduce);
        NetworkImageAdapter adapter = (NetworkImageAdapter) pager.getAdapter();
        waitFor("the first picture", () -> adapter.getPrimaryItem() != null && adapter.getPrimaryItem().getDrawable() != null);
        assertEquals(2, adapter.getCount());
        // The caption is the page number over the total, two spaces, and that picture's comment.
        assertEquals("1/2  日落", caption.getText().toString());
        // Opening the viewer sends one hit, so the server's hitCount goes from 0 to 1.
        waitFor("the hit", () -> answered("sharingHit"));
        assertEquals(1, call(null, "sharings", "{}").getAsJsonArray("data").get(0).getAsJsonObject().get("hitCount").getAsInt());

        ImageView page = adapter.getPrimaryItem();
        // A tap on the picture toggles the caption between gone and visible.
        click(page);
        assertEquals(View.GONE, caption.getVisibility());
        click(page);
        assertEquals(View.VISIBLE, caption.getVisibility());
        // A long press opens the save popup, and choosing save closes it.
        page.performLongClick();
        assertFalse(pick(R.id.tv_save).isShowing());
        // The save writes into the 收藏 folder of external storage. It must hold exactly one JPEG,
        // checked by decoding bounds only.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "收藏").listFiles();
        assertEquals(1, saved.length);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(saved[0].getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);

        // Moving the pager to page 2 of 2 updates the caption to the second comment.
        pager.setCurrentItem(1);
        assertEquals("2/2  海浪", caption.getText().toString());
    }

    @Test
    public void collectAddsTheFavoriteAndCollectAgainRemovesIt() throws Exception {
        post(memberToken("13800000012"), "花", "红");
        login("13800000013");
        // The member viewing the sharing is not its poster.
        ImageView collect = open(newest()).findViewById(R.id.iv_collect);
        waitFor("the sharing", () -> answered("sharing"));
        // The icon starts unselected and flips to selected only after the server answers
        // favorite_add, then back after favorite_remove.
        assertEquals(R.mipmap.picturedetails_collect_bt_nor, imageOf(collect));
        click(collect);
        waitFor("the favorite", () -> answered("favorite_add"));
        assertEquals(R.mipmap.picturedetails_collect_bt_sel, imageOf(collect));
        // The favorite count is read separately from the icon, so the server state is checked too.
        assertEquals(1, favorites());
        click(collect);
        waitFor("the removal", () -> answered("favorite_remove"));
        assertEquals(R.mipmap.picturedetails_collect_bt_nor, imageOf(collect));
        assertEquals(0, favorites());
    }

    @Test
    public void aDeletedSharingShowsTheServersErrorAndChangesNothing() throws Exception {
        String poster = memberToken("13800000014");
        post(poster, "旧作", "图");
        UUID id = newest();
        login("13800000015");
        ImageActivity activity = open(id);
        ImageView collect = activity.findViewById(R.id.iv_collect);
        waitFor("the sharing", () -> answered("sharing"));
        // The poster deletes the sharing after it has been loaded, so the next calls from the
        // viewer hit a missing sharing.
        call(poster, "sharing/delete", "{\"sharingId\":\"" + id + "\"}");
        // The server's 分享不存在 error is shown, and the icon stays unselected.
        click(collect);
        waitFor("the answer", () -> answered("favorite_add"));
        assertEquals("分享不存在", toast());
        assertEquals(R.mipmap.picturedetails_collect_bt_nor, imageOf(collect));
        // Sharing first asks the server for the sharing's URL. That request fails for the deleted
        // sharing, so no WeChat request is made.
        click(activity.findViewById(R.id.iv_share));
        pick(R.id.iv_wx_friends);
        waitFor("the url", () -> answered("sharings_url"));
        assertNull(WXAPIFactory.lastReq);
    }

    @Test
    public void sharingHandsTheSharingsUrlToWeChatAndQq() throws Exception {
        login("13800000016");
        post(SPUtils.getAccessToken(app()), "作品", "图");
        UUID id = newest();
        String url = call(null, "sharings/url", "{\"sharingId\":\"" + id + "\"}").get("url").getAsString();
        ImageActivity image = open(id);
        click(image.findViewById(R.id.iv_share));
        // Scene 0 is sent for WeChat friends, and 1 for WeChat moments (iv_wx_space). Each carries
        // the URL the server gives for the sharing.
        PopupWindow popup = pick(R.id.iv_wx_friends);
        waitFor("WeChat", () -> WXAPIFactory.lastReq != null);
        // After the send, WXEntryActivity starts and reports 分享成功, and the share popup is closed.
        assertEquals(0, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        assertEquals(url, webpage());
        assertEquals(WXEntryActivity.class, next().getClass());
        assertEquals("分享成功", toast());
        assertFalse(popup.isShowing());

        WorksActivity works = start(WorksActivity.class);
        ListView list = works.findViewById(R.id.listView);
        // Three items: the one work plus the two list items that are not works.
        waitFor("my works", () -> list.getAdapter().getCount() == 3);
        click(list.getAdapter().getView(1, null, list).findViewById(R.id.tv_share));
        // Sharing from the works list uses the same server URL as sharing from the viewer.
        pick(R.id.iv_wx_space);
        assertEquals(1, ((SendMessageToWX.Req) WXAPIFactory.lastReq).scene);
        assertEquals(url, webpage());

        // The detail screen is opened directly with the extras it reads: the sharing's UUID and
        // the hit count as a string.
        Intent detail = new Intent(app(), WorksInfoActivity.class).putExtra("SharingId", id).putExtra("HitCount", "0");
        click(Robolectric.buildActivity(WorksInfoActivity.class, detail).setup().get().findViewById(R.id.iv_share));
        pick(R.id.iv_qq_space);
        // Qzone sharing goes through Tencent with REQUEST_QZONE_SHARE, and the sharing's URL is
        // its targetUrl.
        waitFor("Qzone", () -> Tencent.lastShareParams != null);
        assertEquals(Constants.REQUEST_QZONE_SHARE, Tencent.lastShareRequest);
        assertEquals(url, Tencent.lastShareParams.getString("targetUrl"));
    }

    @Test
    public void aPictureGoesToQqAsItsUploadAndToWeChatAsItself() throws Exception {
        login("13800000017");
        // A 64 by 48 picture saved under the 炫图 folder, passed to PictureActivity as a one-element
        // Paths list.
        File file = picture(new File(Environment.getExternalStorageDirectory(), "炫图/a.jpg"), 64, 48, 0xff3366cc);
        ArrayList<String> paths = new ArrayList<>(List.of(file.getPath()));
        // The activity's share button is iv_shard.
        PictureActivity activity = Robolectric.buildActivity(PictureActivity.class, new Intent(app(), PictureActivity.class).putExtra("Paths", paths)).setup().get();
        click(activity.findViewById(R.id.iv_shard));
        pick(R.id.iv_qq_friends);
        waitFor("QQ", () -> Tencent.lastShareParams != null);
        assertEquals(Constants.REQUEST_QQ_SHARE, Tencent.lastShareRequest);
        // For QQ, the target URL must serve exactly the file's bytes, meaning the picture was
        // uploaded and its address shared.
        try (InputStream in = new URL(Tencent.lastShareParams.getString("targetUrl")).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        // For WeChat, the picture itself travels in the request as bytes, which decode back to the
        // 64-pixel width.
        pick(R.id.iv_wx_friends);
        byte[] sent = ((WXImageObject) ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.mediaObject).imageData;
        assertEquals(64, BitmapFactory.decodeByteArray(sent, 0, sent.length).getWidth());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aPictureCappedAtThePagerHeightKeepsItsProportions() {
        // Only the adapter's transformation is tested, so the image address is never loaded.
        String json = "{\"details\":[{\"image\":{\"url\":\"" + server.baseUrl() + "none.jpg\"}}]}";
        NetworkImageAdapter adapter = new NetworkImageAdapter(app(), new Gson().fromJson(json, SharingInfoResult.class).details);
        FrameLayout pager = new FrameLayout(app());
        // The container is laid out 1080 by 1500. That is the full screen width and the height the
        // transformation caps pictures to.
        pager.layout(0, 0, 1080, 1500);
        adapter.instantiateItem(pager, 0);
        // 800x1200 is scaled by 1500/1200 = 1.25 to reach the height cap, which gives 1000x1500.
        Bitmap tall = adapter.transformation.transform(Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888));
        assertEquals(1000, tall.getWidth());
        assertEquals(1500, tall.getHeight());
        // 1600x900 is limited by the 1080 width: 900 × 1080/1600 = 607.5, which truncates to 607.
        Bitmap wide = adapter.transformation.transform(Bitmap.createBitmap(1600, 900, Bitmap.Config.ARGB_8888));
        assertEquals(1080, wide.getWidth());
        assertEquals(607, wide.getHeight());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-mdpi")
    public void aPictureLoadedBeforeThePagerHadItsHeightIsScaledWhenShownAgain() throws Exception {
        post(memberToken("13800000015"), "海边", "日落");
        String json = call(null, "sharing", "{\"sharingId\":\"" + newest() + "\"}").toString();
        List<SharingInfoResult.Detail> details = new Gson().fromJson(json, SharingInfoResult.class).details;
        // This container was never laid out, so it has no height yet when the picture loads.
        ImageView early = (ImageView) new NetworkImageAdapter(app(), details).instantiateItem(new FrameLayout(app()), 0);
        waitFor("the picture before the pager's height", () -> early.getDrawable() != null);
        FrameLayout pager = new FrameLayout(app());
        pager.layout(0, 0, 1080, 1500);
        // A second adapter shows the same picture in a laid-out 1080 by 1500 container. The
        // picture must be scaled to the full 1080 width, not reused as first loaded.
        ImageView later = (ImageView) new NetworkImageAdapter(app(), details).instantiateItem(pager, 0);
        waitFor("the picture again", () -> later.getDrawable() != null);
        assertEquals(1080, ((BitmapDrawable) later.getDrawable()).getBitmap().getWidth());
    }
}
