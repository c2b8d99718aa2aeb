/*
 * Exercises InfoActivity and the screens it starts: nickname, a mobile change by code, and an
 * avatar taken from the album or the camera and then cropped. It also checks how SPUtils.setMember
 * stores a login name. serverMember sends a code and logs in afresh to read what the server holds.
 * info() opens InfoActivity as the My tab does, and open() checks that an intent targets the
 * expected class before building it. Results from child screens are fed back by hand with
 * receiveResult, innermost screen first.
 */
package com.welmedex.piceditor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Member;
import com.welmedex.piceditor.app.view.custom.ImageUtils;
import com.welmedex.piceditor.app.view.my.CodeActivity;
import com.welmedex.piceditor.app.view.my.InfoActivity;
import com.welmedex.piceditor.app.view.my.MobileActivity;
import com.welmedex.piceditor.app.view.my.NickNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Editing the profile, and the stored login it rests on. */
public class ProfileTest extends AppTest {

    /** The member as the server now has it, read by a fresh login with the mobile. */
    private static JsonObject serverMember(String mobile) throws IOException {
        // The member comes from the server's login answer, not from the app's stored copy.
        call(null, "validationCodes/send", "{\"mobile\":\"" + mobile + "\",\"type\":3}");
        return call(null, "member/login", "{\"loginName\":\"" + mobile + "\",\"validationCode\":\"" + code(mobile, 3) + "\"}")
                .getAsJsonObject("member");
    }

    /** InfoActivity as the My tab's first row opens it. */
    private static InfoActivity info() {
        MainActivity main = myTab();
        clickRow(menu(main), 1);
        // Row 1 starts InfoActivity for a result, so its intent is taken from the for-result
        // queue.
        return Robolectric.buildActivity(InfoActivity.class, shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails at once if a click started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void nicknameChangesOnTheServerAndInTheProfile() throws Exception {
        login("13800000070");
        InfoActivity info = info();
        ListView list = info.findViewById(R.id.listView);
        assertEquals("用户0070", text(list, 1, R.id.tv_value));
        clickRow(list, 1);
        Intent intent = shadowOf(info).getNextStartedActivity();
        NickNameActivity activity = open(NickNameActivity.class, intent);
        TextView name = activity.findViewById(R.id.et_name);
        // An empty name is refused with a toast.
        name.setText("");
        click(activity.findViewById(R.id.iv_right));
        assertEquals("昵称不能为空", toast());
        name.setText("小明");
        click(activity.findViewById(R.id.iv_right));
        // Saving finishes the screen, and both the stored name and the server hold the new one.
        waitFor("the update", activity::isFinishing);
        assertEquals("小明", SPUtils.getDisplayName(activity));
        assertEquals("小明", serverMember("13800000070").get("displayName").getAsString());
        // Returning the result refreshes row 1 of the profile list.
        shadowOf(info).receiveResult(intent, shadowOf(activity).getResultCode(), null);
        assertEquals("小明", text(list, 1, R.id.tv_value));
    }

    @Test
    public void mobileChangesWithTheCodeSentToTheOldOne() throws Exception {
        login("13800000071");
        InfoActivity info = info();
        ListView list = info.findViewById(R.id.listView);
        clickRow(list, 2);
        Intent toMobile = shadowOf(info).getNextStartedActivity();
        MobileActivity mobile = open(MobileActivity.class, toMobile);
        TextView newMobile = mobile.findViewById(R.id.et_new_mobile);
        // Nine digits fail the mobile check.
        newMobile.setText("139000000");
        click(mobile.findViewById(R.id.iv_right));
        assertEquals(string(R.string.error_mobile), toast());
        newMobile.setText("13900000071");
        click(mobile.findViewById(R.id.iv_right));
        // A valid number starts the code screen with both the old and the new number.
        Intent toCode = shadowOf(mobile).getNextStartedActivity();
        assertEquals("13800000071", toCode.getStringExtra("OldMobile"));
        assertEquals("13900000071", toCode.getStringExtra("NewMobile"));

        CodeActivity code = open(CodeActivity.class, toCode);
        // Confirming with no code asks for one.
        click(code.findViewById(R.id.iv_right));
        assertEquals("请输入验证码", toast());
        click(code.findViewById(R.id.tv_code));
        // The code is sent to the old number and read back from the test server.
        waitFor("the code", () -> code("13800000071", 2) != null);
        ((TextView) code.findViewById(R.id.et_code)).setText(code("13800000071", 2));
        click(code.findViewById(R.id.iv_right));
        waitFor("the change", code::isFinishing);
        assertEquals("13900000071", SPUtils.getMobile(code));
        // The server's member must now log in under the new number.
        assertEquals("13900000071", serverMember("13900000071").get("mobile").getAsString());
        // Results go back code, then mobile, then info, after which row 2 shows the new number.
        shadowOf(mobile).receiveResult(toCode, shadowOf(code).getResultCode(), null);
        shadowOf(info).receiveResult(toMobile, shadowOf(mobile).getResultCode(), null);
        assertEquals("13900000071", text(list, 2, R.id.tv_value));
    }

    @Test
    public void avatarFromTheAlbumIsCroppedUploadedAsAThumbnailAndStored() throws Exception {
        login("13800000072");
        InfoActivity info = info();
        clickRow((ListView) info.findViewById(R.id.listView), 0);
        // Row 0 opens a popup to choose between album and camera.
        click(info.typePopup.getContentView().findViewById(R.id.tv_album));
        // An album pick uses request code 1, and a cancelled pick starts nothing.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        File chosen = mediaPicture("DCIM", "me.jpg", 1);
        // A picked file starts a crop with request code 2 that writes to ImageUtils.mImageFile.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(chosen)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(Uri.fromFile(ImageUtils.mImageFile), crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The test writes the crop's 400 x 300 output itself before answering OK.
        picture(ImageUtils.mImageFile, 400, 300, 0xff33aa55);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Upload and member update finish asynchronously; a non-empty stored URL marks the end.
        waitFor("the member update", () -> !SPUtils.getUrl(info).isEmpty());
        String url = SPUtils.getUrl(info);
        // The stored URL matches the server's, and it serves a 180 x 180 image made from the 400 x
        // 300 crop.
        assertEquals(url, serverMember("13800000072").getAsJsonObject("headerImage").get("url").getAsString());
        try (InputStream in = new URL(url).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            assertEquals(180, uploaded.getWidth());
            assertEquals(180, uploaded.getHeight());
        }
    }

    @Test
    public void cameraPictureIsCroppedOnlyWhenOneWasTaken() throws Exception {
        login("13800000074");
        InfoActivity info = info();
        // The camera file exists before the camera starts, so a cancel must not be taken for a
        // picture.
        picture(ImageUtils.mCameraFile, 64, 64, 0xff000000);
        clickRow((ListView) info.findViewById(R.id.listView), 0);
        click(info.typePopup.getContentView().findViewById(R.id.tv_camera));
        ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera uses request code 5 and writes to ImageUtils.mCameraFile.
        assertEquals(5, camera.requestCode);
        assertEquals(Uri.fromFile(ImageUtils.mCameraFile), camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // A cancel starts no crop, even though the file is there.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(info).getNextStartedActivityForResult());

        picture(ImageUtils.mCameraFile, 64, 64, 0xff000000);
        // OK starts a crop with request code 2 on the camera file itself.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(2, crop.requestCode);
        assertEquals(Uri.fromFile(ImageUtils.mCameraFile), crop.intent.getData());
    }

    @Test
    public void storedLoginTakesAMobileLoginNameAndKeepsTheAvatarUrl() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        Gson gson = new Gson();
        // Both stored members share this id and differ only in login name and avatar.
        String id = "{\"memberId\":\"" + UUID.randomUUID() + "\",";
        SPUtils.setMember(context, gson.fromJson(id + "\"loginName\":\"13800000073\",\"headerImage\":{\"url\":\"" + server.baseUrl()
                + "old.jpg\"}}", Member.class), "t1");
        // A mobile-shaped login name is stored as the mobile.
        assertEquals("13800000073", SPUtils.getMobile(context));
        SPUtils.setMember(context, gson.fromJson(id + "\"loginName\":\"wx_openid\"}", Member.class), "t2");
        // A login name that is not a mobile clears the stored mobile, while a member without
        // headerImage leaves the earlier URL in place.
        assertEquals("", SPUtils.getMobile(context));
        assertEquals(server.baseUrl() + "old.jpg", SPUtils.getUrl(context));
        // InfoActivity's list then holds 2 rows.
        assertEquals(2, ((ListView) start(InfoActivity.class).findViewById(R.id.listView)).getAdapter().getCount());
    }
}
