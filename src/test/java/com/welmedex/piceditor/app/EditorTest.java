/*
 * Drives EditorActivity under Robolectric through each of its tools (filter, draw, text, crop and
 * mosaic) and through the camera screen that hands pictures to it. open() writes a generated 400 x
 * 300 gradient to a PNG in the cache directory and starts the editor on that path, with an output
 * path to save to. It keeps the controller, the activity and the source bitmap in fields that the
 * helpers and assertions share. tap, drag and pixel drive views and read them back, and
 * assertColour allows a small error per channel. Every test except the camera one starts with
 * open().
 */
package com.welmedex.piceditor.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.welmedex.piceditor.app.view.editor.EditorActivity;
import com.welmedex.piceditor.app.view.my.AppAlbumActivity;

import org.junit.Test;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera, and editing a picture. */
public class EditorTest extends AppTest {
    /**
     * Kept so a test can recreate the activity; recreate() yields a new EditorActivity, which must
     * then be stored in editor.
     */
    private ActivityController<EditorActivity> controller;
    /**
     * tap() looks views up here, so this must be reassigned after every recreate or taps reach the
     * old screen.
     */
    private EditorActivity editor;
    /**
     * Reference pixels for the inversion checks and for the exact sameAs checks after undo and
     * reset.
     */
    private Bitmap original;

    /** The editor on a 400 x 300 picture whose red grows to the right and green downwards. */
    private EditorActivity open() throws Exception {
        // One int per pixel, row by row: index i lies at x = i % 400, y = i / 400.
        int[] pixels = new int[400 * 300];
        for (int i = 0; i < pixels.length; i++) {
            // Red scales x and green scales y to 0..254; e.g. i = 401 is x 1, y 1, giving rgb(0,
            // 0, 100), because 255/400 and 255/300 both floor to 0.
            pixels[i] = Color.rgb(i % 400 * 255 / 400, i / 400 * 255 / 300, 100);
        }
        original = Bitmap.createBitmap(pixels, 400, 300, Bitmap.Config.ARGB_8888);
        File in = new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.png");
        try (FileOutputStream out = new FileOutputStream(in)) {
            // PNG is lossless, so the editor decodes exactly the pixels of original, which the
            // sameAs assertions need.
            original.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The editor reads its picture from file_path and saves to extra_output, the path the save
        // test later decodes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("file_path", in.getPath())
                .putExtra("extra_output", FileUtils.genEditFile().getPath());
        // setup() runs the lifecycle through resume and makes the views visible, so they have
        // sizes before any drag.
        controller = Robolectric.buildActivity(EditorActivity.class, intent).setup();
        editor = controller.get();
        return editor;
    }

    private void tap(int id) {
        click(editor.findViewById(id));
    }

    /**
     * Sends a down, ten evenly spaced moves and an up, each 1 ms apart; e.g. from (100,100) to
     * (200,100) the moves land at x = 110, 120, ..., 200.
     */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * Renders the whole view into a fresh bitmap, so it reads what the view draws; where nothing
     * is drawn the pixel is 0.
     */
    private static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    /**
     * Alpha is ignored, and each channel may be off by up to 12, so rounding in filters and
     * scaling still passes.
     */
    private static void assertColour(int expected, int actual) {
        assertEquals(Color.red(expected), Color.red(actual), 12);
        assertEquals(Color.green(expected), Color.green(actual), 12);
        assertEquals(Color.blue(expected), Color.blue(actual), 12);
    }

    /**
     * e.g. the centre pixel rgb(127, 127, 100) inverts to rgb(128, 128, 155).
     */
    private static int inverted(int colour) {
        return Color.rgb(255 - Color.red(colour), 255 - Color.green(colour), 255 - Color.blue(colour));
    }

    @Test
    public void theCameraTogglesTheFlashAndHandsThePictureOrTheNewestOfTheAlbumToTheEditor() throws Exception {
        // The album button must later open new.jpg, not old.jpg.
        mediaPicture("DCIM", "old.jpg", 1);
        File newest = mediaPicture("DCIM", "new.jpg", 2);
        MainActivity main = start(MainActivity.class);
        click(main.findViewById(R.id.iv_record));
        CustomCameraFragment camera = (CustomCameraFragment) main.getSupportFragmentManager().findFragmentByTag(TuSdkHelperComponent.MODAL_TAG);
        ImageView flash = camera.getView().findViewById(R.id.lsq_flashButton_my);
        // The flash starts off, and each click flips the drawable shown.
        assertEquals(R.mipmap.take_flashoff_bt, imageOf(flash));
        click(flash);
        assertEquals(R.mipmap.take_flashon_bt, imageOf(flash));
        click(flash);
        assertEquals(R.mipmap.take_flashoff_bt, imageOf(flash));

        // A capture opens the editor on a picture 640 wide, and its output lies in the named
        // folder at the root of external storage.
        camera.captureImage();
        EditorActivity shot = next();
        assertEquals(640, shot.mainBitmap.getWidth());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "炫图"), new File(shot.getIntent().getStringExtra("extra_output")).getParentFile());

        // The album poster opens the editor on the newest picture and also closes the camera
        // fragment.
        click(camera.getView().findViewById(R.id.lsq_albumPosterView_my));
        assertEquals(newest.getPath(), AppTest.<EditorActivity>next().getIntent().getStringExtra("file_path"));
        assertNull(main.getSupportFragmentManager().findFragmentByTag(TuSdkHelperComponent.MODAL_TAG));
    }

    @Test
    public void editingFiltersDrawsAndWritesTextThenSavesToTheOutputAndTheAppAlbum() throws Exception {
        open();
        tap(R.id.tool_fliter);
        tap(R.id.fliter4);
        // fliter4 is expected to invert the picture, checked at the centre.
        assertColour(inverted(original.getPixel(200, 150)), editor.mainBitmap.getPixel(200, 150));
        tap(R.id.tool_draw);
        // v_clr5 picks the blue that the saved file is checked for.
        tap(R.id.v_clr5);
        drag(editor.drawView, 100, 100, 200, 100);
        tap(R.id.tool_text);
        // Text entry opens in a popup window; Enter confirms what is typed there.
        EditText text = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.et);
        text.setText("Hi");
        text.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Hi", editor.textView.getText());
        // The stroke's midpoint in view coordinates, mapped through the inverse image matrix into
        // picture pixels, because the saved file is in picture space.
        float[] stroke = {150, 100};
        Matrix inverse = new Matrix();
        editor.mainImage.getImageViewMatrix().invert(inverse);
        inverse.mapPoints(stroke);
        tap(R.id.btn_save);

        String out = editor.getIntent().getStringExtra("extra_output");
        Bitmap saved = BitmapFactory.decodeFile(out);
        // The saved file must hold both the stroke and, at a far corner, the filter.
        assertColour(Color.parseColor("#1792F9"), saved.getPixel((int) stroke[0], (int) stroke[1]));
        assertColour(inverted(original.getPixel(390, 290)), saved.getPixel(390, 290));
        // The app album must list this output as its only entry.
        GridView grid = start(AppAlbumActivity.class).findViewById(R.id.grid);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(out, grid.getAdapter().getItem(0));
    }

    @Test
    public void cropTurnsSwapTheSidesOkCropsToTheBoxAndLeavingUndoesTheTurnsNotConfirmed() throws Exception {
        open();
        tap(R.id.tool_crop);
        tap(R.id.iv_clockwise);
        // A turn swaps width and height at once, before OK.
        assertEquals(300, editor.mainBitmap.getWidth());
        assertEquals(400, editor.mainBitmap.getHeight());
        RectF box = editor.cropView.getCropRect();
        // Grabs the bottom-right corner 2 px inside it and pulls it 58 px left and 38 px up, which
        // shrinks the box.
        drag(editor.cropView, box.right - 2, box.bottom - 2, box.right - 60, box.bottom - 40);
        box = editor.cropView.getCropRect();
        Matrix inverse = new Matrix();
        editor.mainImage.getImageViewMatrix().invert(inverse);
        // The box is in view coordinates; mapped back, it is the picture rectangle that the crop
        // must produce, truncated to whole pixels.
        inverse.mapRect(box);
        tap(R.id.tv_ok);
        // The crop finishes asynchronously; a height other than 400 shows that the turned bitmap
        // has been replaced.
        waitFor("the crop", () -> editor.mainBitmap.getHeight() != 400);
        assertEquals((int) box.width(), editor.mainBitmap.getWidth());
        assertEquals((int) box.height(), editor.mainBitmap.getHeight());

        // A turn without OK changes the bitmap at once, so the old height becomes the width.
        tap(R.id.iv_anti_clockwise);
        assertEquals((int) box.height(), editor.mainBitmap.getWidth());
        // Leaving the tool undoes that unconfirmed turn and restores the cropped width.
        tap(R.id.tool_crop);
        assertEquals((int) box.width(), editor.mainBitmap.getWidth());
    }

    @Test
    public void drawPaintsTheChosenColourUndoTakesItBackAndTheEraserClears() throws Exception {
        open();
        tap(R.id.tool_draw);
        drag(editor.drawView, 100, 100, 200, 100);
        // With no colour chosen, a stroke draws #F93021.
        assertEquals(Color.parseColor("#F93021"), pixel(editor.drawView, 150, 100));
        tap(R.id.iv_undo);
        // Undo removes the only stroke, so the pixel reads transparent again.
        assertEquals(0, pixel(editor.drawView, 150, 100));
        tap(R.id.v_clr5);
        drag(editor.drawView, 100, 100, 200, 100);
        tap(R.id.iv_eraser);
        // A vertical erase at x 150 clears the crossing point of the blue stroke but leaves its
        // part at x 110.
        drag(editor.drawView, 150, 80, 150, 120);
        assertEquals(0, pixel(editor.drawView, 150, 100));
        assertEquals(Color.parseColor("#1792F9"), pixel(editor.drawView, 110, 100));
        // A second tap turns the eraser off, so a new stroke paints blue again.
        tap(R.id.iv_eraser);
        drag(editor.drawView, 100, 140, 200, 140);
        assertEquals(Color.parseColor("#1792F9"), pixel(editor.drawView, 150, 140));
    }

    @Test
    public void mosaicMakesBlocksThatUndoAndResetTakeBack() throws Exception {
        open();
        tap(R.id.tool_mosaic);
        // Mosaic hides the main image and draws on its own view, so the drag is placed inside the
        // picture rectangle the image view reports, 5 px within its sides.
        assertEquals(View.GONE, editor.mainImage.getVisibility());
        RectF shown = editor.mainImage.getBitmapRect();
        drag(editor.mosaicView, shown.left + 5, shown.centerY(), shown.right - 5, shown.centerY());
        // Undoing the only stroke and saving must leave the bitmap identical to the source.
        tap(R.id.iv_undo);
        tap(R.id.tv_save);
        assertTrue(original.sameAs(editor.mainBitmap));

        drag(editor.mosaicView, shown.left + 5, shown.centerY(), shown.right - 5, shown.centerY());
        tap(R.id.tv_save);
        Bitmap mosaic = editor.mainBitmap;
        // Row 140 lies in the stroked band; every 10 x 10 block from x 20 to 370 must be one
        // colour, e.g. x 20 with i 37 compares (20,140) to (27,143), and neighbouring blocks must
        // differ.
        for (int x = 20; x < 380; x += 10) {
            for (int i = 0; i < 100; i++) {
                assertEquals(mosaic.getPixel(x, 140), mosaic.getPixel(x + i % 10, 140 + i / 10));
            }
            assertNotEquals(mosaic.getPixel(x, 140), mosaic.getPixel(x + 10, 140));
        }
        // A pixel far above the stroke keeps its source colour and still differs from its
        // neighbour, so no block reached it.
        assertEquals(original.getPixel(20, 5), mosaic.getPixel(20, 5));
        assertNotEquals(mosaic.getPixel(20, 5), mosaic.getPixel(21, 5));

        // Reset drops all strokes, so saving restores the source exactly.
        tap(R.id.tv_reset);
        tap(R.id.tv_save);
        assertTrue(original.sameAs(editor.mainBitmap));
    }

    @Test
    public void eachToolOpenWhenTheScreenIsRecreatedWorksOnTheNewScreen() throws Exception {
        open();
        // Opens each tool in turn and recreates with it open, reassigning editor each time; crop
        // is left open last.
        for (int tool : new int[] {R.id.tool_fliter, R.id.tool_draw, R.id.tool_text, R.id.tool_crop}) {
            tap(tool);
            editor = controller.recreate().get();
        }
        // The turn must act on the bitmap of the recreated screen.
        tap(R.id.iv_clockwise);
        assertEquals(300, editor.mainBitmap.getWidth());

        tap(R.id.tool_mosaic);
        editor = controller.recreate().get();
        // After a recreate with mosaic open, a drag across the middle of the new mosaic view must
        // still change the saved bitmap.
        int middle = editor.mosaicView.getHeight() / 2;
        drag(editor.mosaicView, 5, middle, editor.mosaicView.getWidth() - 5, middle);
        tap(R.id.tv_save);
        assertFalse(original.sameAs(editor.mainBitmap));
    }
}
