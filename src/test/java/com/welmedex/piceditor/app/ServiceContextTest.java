/*
 * Tests the rules every network call relies on. ServiceContext runs an async call and routes its
 * answer to a @ServiceCallback method on a listener by name, passing the tag or map entries as
 * parameters. InvocationHandlers can show errors, stop the callback, and are told when each call
 * finalizes. The tests wait on the count of finalize notices before checking what the listener
 * received. Result.isSucceed and DBManger's shared database are also tested.
 */
package com.welmedex.piceditor.app;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.service.ServiceContext;
import com.welmedex.piceditor.app.service.annotation.CallbackParam;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.service.annotation.Tag;
import com.welmedex.piceditor.app.view.base.BaseFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Rules every network call rests on: ServiceContext's callback routing and error handling, Result, DBManger. */
public class ServiceContextTest extends AppTest {

    /**
     * Records in order every argument its callbacks receive, so the tests can check both which
     * callback ran and what it was given.
     */
    public static class Listener {
        final List<Object> got = new ArrayList<>();

        @ServiceCallback({"first", "second"})
        public void onResult(Result result, @Tag Object tag) {
            got.add(result);
            got.add(tag);
        }

        @ServiceCallback("map")
        public void onMap(@CallbackParam("name") String name, Result result) {
            got.add(name);
            got.add(result);
        }
    }

    private final Listener listener = new Listener();
    /**
     * Gets one entry per finalized call, including calls whose name has no callback or whose work
     * threw. This makes it the reliable signal that a call is over.
     */
    private final List<String> finalized = new ArrayList<>();

    /**
     * The handler passed in may be null. A second handler is always added to log finalize notices,
     * so each call finalizes through it.
     */
    private ServiceContext context(ServiceContext.InvocationHandler handler) {
        ServiceContext context = new ServiceContext(RuntimeEnvironment.getApplication(), handler, listener);
        context.addInvocationHandler(new ServiceContext.InvocationHandler() {
            @Override
            public void onFinalize(String name) {
                finalized.add(name);
            }
        });
        return context;
    }

    private static Result result(String json) {
        return new Gson().fromJson(json, Result.class);
    }

    @Test
    public void answersGoToTheCallbackOfTheirNameWithTheTag() {
        Result answer = result("{}");
        // The tag "row 3" given at the call reaches the @Tag parameter unchanged, after the answer
        // object itself.
        context(null).performAsyncCall("second", "row 3", () -> answer);
        waitFor("the callback", () -> !listener.got.isEmpty());
        assertSame(answer, listener.got.get(0));
        assertEquals("row 3", listener.got.get(1));

        // The answer is a Map rather than a Result. Its "name" value fills the annotated
        // parameter.
        context(null).performAsyncCall("map", null, () -> Collections.singletonMap("name", "value"));
        waitFor("the map callback", () -> listener.got.size() == 4);
        assertEquals("value", listener.got.get(2));
        assertNull(listener.got.get(3));

        // No callback carries the name "unknown". The call still finalizes, making three in this
        // test, but nothing more is recorded.
        context(null).performAsyncCall("unknown", null, () -> answer);
        waitFor("the finalize", () -> finalized.size() == 3);
        assertEquals(4, listener.got.size());
    }

    @Test
    public void aHandlerShowsErrorsAndCanStopTheCallbackAndTheProgressDialogCloses() {
        BaseFragmentActivity.DefaultInvocationHandler shows = new BaseFragmentActivity.DefaultInvocationHandler(RuntimeEnvironment.getApplication());
        // The default handler shows the error text as a toast. It still lets the callback run,
        // which the non-empty list shows.
        context(shows).performAsyncCall("first", null, () -> result("{\"error\":\"标题不能为空\"}"));
        waitFor("the callback", () -> !listener.got.isEmpty());
        assertEquals("标题不能为空", toast());

        // A handler whose handleResult returns true stops the callback. After finalize the list
        // still holds only the two entries from the first call.
        context(new ServiceContext.InvocationHandler() {
            @Override
            public boolean handleResult(String name, Object result) {
                return true;
            }
        }).performAsyncCall("first", () -> result("{}"), true);
        // The overload ending in true shows a progress dialog while the call runs. The dialog must
        // be closed by the time the call finalizes.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        waitFor("the finalize", () -> finalized.size() == 2);
        assertEquals(2, listener.got.size());
        assertFalse(progress.isShowing());

        // An IOException from the work is reported as the network-error toast, and the progress
        // dialog still closes.
        context(shows).performAsyncCall("first", () -> {
            throw new IOException("connect refused");
        }, true);
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        waitFor("the finalize", () -> finalized.size() == 3);
        assertEquals("网络错误", toast());
        assertFalse(again.isShowing());
        // Any other exception is shown by its own message. No callback runs for either failure, so
        // the list stays at two.
        context(shows).performAsyncCall("first", null, () -> {
            throw new IllegalStateException("坏的回答");
        });
        waitFor("the finalize", () -> finalized.size() == 4);
        assertEquals("坏的回答", toast());
        assertEquals(2, listener.got.size());
    }

    @Test
    public void aResultSucceedsOnlyWithoutErrorAndErrorCode() {
        assertTrue(result("{}").isSucceed(RuntimeEnvironment.getApplication()));
        // A code alone is enough to fail, and the toast then shows the code.
        assertFalse(result("{\"errorCode\":\"401\"}").isSucceed(RuntimeEnvironment.getApplication()));
        assertEquals("401", toast());
        // When an error text is present, the toast shows the text rather than the code.
        assertFalse(result("{\"error\":\"请先登录\",\"errorCode\":\"401\"}").isSucceed(RuntimeEnvironment.getApplication()));
        assertEquals("请先登录", toast());
        // The overload without a context reports failure the same way but has no context to toast
        // with.
        assertFalse(result("{\"errorCode\":\"401\"}").isSucceed());
    }

    @Test
    public void theSharedDatabaseClosesWithItsLastUser() {
        DBManger.initialize(RuntimeEnvironment.getApplication());
        // Opening twice returns the same database, and each open must be matched by a close.
        SQLiteDatabase db = DBManger.getInstance().openDatabase();
        assertSame(db, DBManger.getInstance().openDatabase());
        // After one close, one user remains, so the database stays open until the second close.
        DBManger.getInstance().closeDatabase();
        assertTrue(db.isOpen());
        DBManger.getInstance().closeDatabase();
        assertFalse(db.isOpen());
    }
}
