/*
 * Starts the in-process API server, hands its two addresses to the app through system properties,
 * then builds the launcher activity under Robolectric and runs its main looper for a while. Once
 * the looper has run, it walks the window's view tree to print text and named images, and draws
 * the same tree into a bitmap that is saved as a PNG. The properties are set in the @BeforeClass
 * step, so they exist before the test creates any activity.
 */
package com.welmedex.piceditor.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmedex.piceditor.device.MediaStoreProvider;
import com.welmedex.piceditor.server.ApiServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

/**
 * Starts the app here (not a test; `mvn -B test -Dtest=Start`): the API server stand-in on a free
 * loopback port, then the app in Robolectric through its application class and launcher activity.
 * Prints what the first screen shows and saves a picture of the window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void startServer() {
        // Port 0 lets the system pick a free port, and baseUrl and weChatUrl both carry that port.
        ApiServer server = ApiServer.start(0);
        System.setProperty("piceditor.api", server.baseUrl());
        System.setProperty("piceditor.wechat", server.weChatUrl());
    }

    @Test
    public void start() throws Exception {
        // The provider is registered before the activity is built, so any query to the "media"
        // authority during setup reaches the in-memory table.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fifty passes with 20 ms pauses give about one second, so work posted to the main thread
        // during the pauses still runs before the screen is read.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("First screen of " + activity.getString(R.string.app_name) + ":");
        print(root, "  ");
        // The bitmap takes the decor view's laid-out size; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window saved to target/start.png");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so a view without an id gets null here.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : null;
        // Text views with empty text print nothing, and images print only when they have an id.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + (id == null ? "text" : id) + ": " + ((TextView) view).getText());
        } else if (view instanceof ImageView && id != null) {
            System.out.println(indent + id + " (image)");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The indent is passed on unchanged, so the output stays flat and does not show
                // nesting.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
