/*
 * Covers the My tab of MainActivity: its labels before and after login, which screen each menu row
 * starts, the cache row, and logging out. It also covers SMS login in LoginActivity and WeChat
 * login, which is steered by static fields on WXAPIFactory that the test sets and reads. label
 * reads the text of a TextView by id.
 */
package com.welmedex.piceditor.app;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.custom.DBOpenHelper;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.view.my.AllAlbumActivity;
import com.welmedex.piceditor.app.view.my.AppAlbumActivity;
import com.welmedex.piceditor.app.view.my.AuditActivity;
import com.welmedex.piceditor.app.view.my.FavoritesActivity;
import com.welmedex.piceditor.app.view.my.InfoActivity;
import com.welmedex.piceditor.app.view.my.LoginActivity;
import com.welmedex.piceditor.app.view.my.WorksActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The My tab, logging in by SMS code or by WeChat, and logging out. */
public class MyTest extends AppTest {

    private static String label(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void myTabShowsTheLoginStateAndOpensTheScreenOfEachRow() {
        MainActivity activity = myTab();
        // Logged out, the name shows a prompt, and row 3 only toasts, starting no screen.
        assertEquals("点击头像登录", label(activity, R.id.tv_name));
        clickRow(menu(activity), 3);
        assertEquals("请先进行登录", toast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        login("13800000020");
        activity = myTab();
        // The default name ends in the last four digits of the mobile.
        assertEquals("用户0020", label(activity, R.id.tv_name));
        Class<?>[] screens = {InfoActivity.class, AllAlbumActivity.class, WorksActivity.class, AppAlbumActivity.class,
                FavoritesActivity.class, AuditActivity.class};
        // Row i + 1 must start screens[i], for rows 1 to 6.
        for (int i = 0; i < screens.length; i++) {
            clickRow(menu(activity), i + 1);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cacheRowNeedsNoLoginAndClearsTheCacheAndTheLocalRows() throws Exception {
        MainActivity activity = start(MainActivity.class);
        // Lets the home page's first sharings request finish before local data is added.
        waitFor("page 0", () -> answered("sharings"));
        // One local sharing row and a 2048-byte cache file give the cache row something to clear.
        Sharing sharing = new Sharing();
        sharing.setSharingId(UUID.randomUUID());
        DBManger.addSharingToLocal(activity, sharing);
        File cached = new File(activity.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        click(activity.findViewById(R.id.iv_my));
        assertNotEquals("0B", label(activity, R.id.tv_value));

        // Row 7 needs no login: no toast, the size reads 0B, the file is gone and the sharing
        // table is empty.
        clickRow(menu(activity), 7);
        assertNull(toast());
        assertEquals("0B", label(activity, R.id.tv_value));
        assertFalse(cached.exists());
        SQLiteDatabase db = new DBOpenHelper(activity).getReadableDatabase();
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "sharing"));
        db.close();
    }

    @Test
    public void smsLoginSendsOneCodeStoresTheMemberAndTheTabShowsTheName() {
        MainActivity main = myTab();
        click(main.findViewById(R.id.iv_icon));
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        TextView mobile = activity.findViewById(R.id.et_mobile);
        TextView code = activity.findViewById(R.id.et_code);
        TextView send = activity.findViewById(R.id.tv_code);
        // Ten digits fail the mobile check before any request is sent.
        mobile.setText("1380000003");
        click(send);
        assertEquals(string(R.string.error_mobile), toast());
        mobile.setText("13800000030");
        // Logging in with no code shows the login error.
        click(activity.findViewById(R.id.btn_login));
        assertEquals(string(R.string.error_login), toast());

        // The first send starts a countdown shown on the button, and the second click lands during
        // it.
        click(send);
        waitFor("the countdown", () -> send.getText().toString().startsWith("重新发送("));
        click(send);
        waitFor("the SMS code", () -> code("13800000030", 3) != null);
        String sent = code("13800000030", 3);
        // A code certain to differ from the one sent.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(activity.findViewById(R.id.btn_login));
        // The server refuses the wrong code; its message is shown and no member is stored.
        waitFor("the refused login", () -> answered("login"));
        assertEquals("验证码错误", toast());
        assertNull(SPUtils.getMemberId(activity));

        code.setText(sent);
        click(activity.findViewById(R.id.btn_login));
        // The right code finishes the screen with result 1 and stores the mobile and a non-empty
        // token.
        waitFor("the login", activity::isFinishing);
        // Exactly one SMS was logged for this mobile, so the click during the countdown sent
        // nothing.
        assertEquals(1, server.log().stream().filter(line -> line.startsWith("SMS 13800000030")).count());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("13800000030", SPUtils.getMobile(activity));
        assertNotEquals("", SPUtils.getAccessToken(activity));
        // Handing result 1 to MainActivity refreshes the name from what was stored.
        shadowOf(main).receiveResult(intent, 1, null);
        assertEquals("用户0030", label(main, R.id.tv_name));
    }

    @Test
    public void weChatLoginSignsInAsTheWeChatAccountAndWithoutWeChatSaysSo() throws Exception {
        // The WeChat login is expected to take this nickname as the display name.
        WXAPIFactory.nickname = "微信小明";
        MainActivity main = myTab();
        click(main.findViewById(R.id.iv_icon));
        Intent intent = shadowOf(main).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        click(activity.findViewById(R.id.iv_wechat));
        next();
        waitFor("the login", activity::isFinishing);
        assertEquals("微信小明", SPUtils.getDisplayName(activity));
        // The stored token must pass the server's verifyToken without an error.
        assertFalse(call(SPUtils.getAccessToken(activity), "member/verifyToken", "{}").has("error"));
        shadowOf(main).receiveResult(intent, 1, null);
        assertEquals("微信小明", label(main, R.id.tv_name));

        // With WeChat marked not installed, the button only toasts and sends no request, so
        // lastReq stays null.
        WXAPIFactory.installed = false;
        WXAPIFactory.lastReq = null;
        activity = start(LoginActivity.class);
        click(activity.findViewById(R.id.iv_wechat));
        assertEquals(string(R.string.error_wechat), toast());
        assertNull(WXAPIFactory.lastReq);
    }

    @Test
    public void logOutAfterConfirmClearsTheStoredLogin() {
        login("13800000040");
        MainActivity activity = myTab();
        View exit = activity.findViewById(R.id.tv_exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        // Exit asks first; after confirm() the member id is cleared, the token becomes empty, the
        // name prompt returns and the exit row hides.
        click(exit);
        confirm();
        assertNull(SPUtils.getMemberId(activity));
        assertEquals("", SPUtils.getAccessToken(activity));
        assertEquals("点击头像登录", label(activity, R.id.tv_name));
        assertEquals(View.GONE, exit.getVisibility());
    }
}
