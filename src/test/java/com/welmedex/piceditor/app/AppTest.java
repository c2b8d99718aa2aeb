package com.welmedex.piceditor.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.ServiceContext;
import com.welmedex.piceditor.app.view.my.LoginActivity;
import com.welmedex.piceditor.device.MediaStoreProvider;
import com.welmedex.piceditor.server.ApiServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the API server stand-in for the class, the media store stand-in and a
 * fresh process state for each test, and the steps the tests share.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    protected static ApiServer server;
    private static final Gson GSON = new Gson();
    private static final OkHttpClient HTTP = new OkHttpClient();

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start(0);
        System.setProperty("piceditor.api", server.baseUrl());
        System.setProperty("piceditor.wechat", server.weChatUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** An empty server on the same port, and the static state that a new app process starts without. */
    @Before
    public void newProcess() throws Exception {
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        server = ApiServer.start(port);
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        setStatic(SPUtils.class, "sp");
        setStatic(SPUtils.class, "editor");
        setStatic(Result.class, "toast");
        setStatic(ServiceContext.class, "dlgProg");
        setStatic(DBManger.class, "instance");
        Tencent.lastShareParams = null;
        WXAPIFactory.lastReq = null;
        WXAPIFactory.installed = true;
    }

    /** Removes the windows the test left open, as the end of the app's process would. */
    @After
    public void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (View view : new ArrayList<>(windows.getWindowViews())) {
            windows.removeView(view, true);
        }
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /**
     * Runs the main looper, its clock moving with the time waited, until the condition holds
     * (answers of the server arrive on it).
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long last = System.currentTimeMillis();
        long end = last + 15000;
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks and lets the click land (ButterKnife drops a second click until the looper runs). */
    protected static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Whether ServiceContext has handed an answer of that name to its callback. */
    protected static boolean answered(String name) {
        return ShadowLog.getLogsForTag("ServiceContext").stream().anyMatch(entry -> entry.msg.equals("callback for " + name));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static int imageOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Answers the latest dialog (the app's v7 AlertDialog) with its positive button. */
    protected static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Logs in through LoginActivity with the SMS code the server logged; returns the member id. */
    protected static UUID login(String mobile) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView etMobile = activity.findViewById(R.id.et_mobile);
        etMobile.setText(mobile);
        click(activity.findViewById(R.id.tv_code));
        waitFor("the SMS code", () -> code(mobile, 3) != null);
        ((TextView) activity.findViewById(R.id.et_code)).setText(code(mobile, 3));
        click(activity.findViewById(R.id.btn_login));
        waitFor("the login", activity::isFinishing);
        return SPUtils.getMemberId(activity);
    }

    /** The last code the server sent to the mobile for the type, as its log says. */
    protected static String code(String mobile, int type) {
        String prefix = "SMS " + mobile + " type " + type + " code ";
        List<String> log = server.log();
        for (int i = log.size() - 1; i >= 0; i--) {
            if (log.get(i).startsWith(prefix)) {
                return log.get(i).substring(prefix.length());
            }
        }
        return null;
    }

    /** A JPEG of one colour. */
    protected static File picture(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A picture in the device's media store, in the folder given; newer ones come later. */
    protected static File mediaPicture(String folder, String name, long modified) throws IOException {
        File file = picture(new File(android.os.Environment.getExternalStorageDirectory(), folder + "/" + name), 64, 48, 0xff3366cc);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Another member's login on the server, straight through its API; returns the access token. */
    protected static String memberToken(String mobile) throws IOException {
        call(null, "validationCodes/send", "{\"mobile\":\"" + mobile + "\",\"type\":3}");
        return call(null, "member/login", "{\"loginName\":\"" + mobile + "\",\"validationCode\":\"" + code(mobile, 3) + "\"}")
                .get("accessToken").getAsString();
    }

    /** A sharing posted on the server by the member of the token, one picture per comment. */
    protected static void post(String token, String title, String... comments) throws IOException {
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "post.jpg"), 320, 240, 0xffcc6633);
        StringBuilder details = new StringBuilder();
        for (String comment : comments) {
            RequestBody part = RequestBody.create(MediaType.parse("image/jpeg"), file);
            Request upload = new Request.Builder().url(server.baseUrl() + "resource/upload").header("X-Access-Token", token)
                    .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "image.jpg", part).build()).build();
            String id = GSON.fromJson(HTTP.newCall(upload).execute().body().string(), JsonObject.class).get("resourceId").getAsString();
            details.append(details.length() == 0 ? "" : ",").append("{\"imageId\":\"").append(id).append("\",\"comments\":\"").append(comment).append("\"}");
        }
        call(token, "sharing/post", "{\"title\":\"" + title + "\",\"details\":[" + details + "]}");
    }

    protected static JsonObject call(String token, String path, String json) throws IOException {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json));
        if (token != null) {
            request.header("X-Access-Token", token);
        }
        return GSON.fromJson(HTTP.newCall(request.build()).execute().body().string(), JsonObject.class);
    }

    /** Starts the screen the app asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next() throws ClassNotFoundException {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** MainActivity switched to the My tab. */
    protected static MainActivity myTab() {
        MainActivity activity = start(MainActivity.class);
        click(activity.findViewById(R.id.iv_my));
        return activity;
    }

    protected static ListView menu(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(MainActivity.TAG_My).getView().findViewById(R.id.listView);
    }

    /** The screen of a row of the My tab (1 profile ... 6 audit). */
    protected static <T extends Activity> T myRow(int row) throws ClassNotFoundException {
        clickRow(menu(myTab()), row);
        return next();
    }

    /** Data rows of an XListView (without its header and footer). */
    protected static int rows(ListView list) {
        return list.getAdapter().getCount() - 2;
    }

    protected static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** The logged-in member's favorites on the server. */
    protected static int favorites() throws IOException {
        return call(SPUtils.getAccessToken(RuntimeEnvironment.getApplication()), "member/favorites", "{}")
                .getAsJsonObject("pageInfo").get("totalRecords").getAsInt();
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }
}
