package com.welmedex.piceditor.app.view.editor;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.Paint.MosaicView;
import com.welmedex.piceditor.app.Paint.PaintView;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.view.base.BaseImageActivity;
import com.welmedex.piceditor.app.view.custom.EditPopup;
import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the picture of extra file_path with one tool at a time (crop, filter, draw, text, mosaic)
 * and saves the result as JPEG to extra extra_output and the media store.
 */
public class EditorActivity extends BaseImageActivity {

    @BindView(R.id.main_image)
    public ImageViewTouchBase mainImage;
    @BindView(R.id.crop_view)
    public CropImageView cropView;
    @BindView(R.id.draw_view)
    public PaintView drawView;
    @BindView(R.id.text_view)
    public TextStickerView textView;
    @BindView(R.id.mosaic_view)
    public MosaicView mosaicView;

    public Bitmap mainBitmap;
    /**
     * The open tool's panel and the id of its button; null and 0 while no tool is open.
     */
    private Fragment tool;
    private int toolId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        ButterKnife.bind(this);
        change(decode(getIntent().getStringExtra("file_path")));
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps the longer side at least as long
     * as the screen's.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screen = Math.max(dm.widthPixels, dm.heightPixels);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= screen) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Makes bitmap the main picture and shows it; fitCropBox also fits the open crop tool's box to
     * it again (the crop tool passes true after turning or cropping the picture).
     */
    public void changeMainBitmap(Bitmap bitmap, boolean fitCropBox) {
        mainBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
        if (fitCropBox && tool instanceof CropFragment) {
            ((CropFragment) tool).backToMain();
        }
    }

    public void change(Bitmap bitmap) {
        changeMainBitmap(bitmap, false);
    }

    /**
     * Opens the tool of the button, closing the one open before; the open tool's button closes it.
     */
    @OnClick({R.id.tool_crop, R.id.tool_fliter, R.id.tool_draw, R.id.tool_text, R.id.tool_mosaic})
    public void onToolClick(View v) {
        boolean same = v.getId() == toolId;
        closeTool();
        if (same) {
            return;
        }
        toolId = v.getId();
        switch (toolId) {
            case R.id.tool_crop:
                cropView.setVisibility(View.VISIBLE);
                tool = CropFragment.newInstance(this);
                break;
            case R.id.tool_fliter:
                tool = FliterFragment.newInstance(this);
                break;
            case R.id.tool_draw:
                drawView.setVisibility(View.VISIBLE);
                tool = DrawFragment.newInstance(this);
                break;
            case R.id.tool_text:
                tool = FontFragment.newInstance(this);
                askText();
                break;
            default:
                tool = MosaicFragment.newInstance(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.tool_container, tool).commitNow();
    }

    private void closeTool() {
        if (tool != null) {
            getSupportFragmentManager().beginTransaction().remove(tool).commitNow();
        }
        tool = null;
        toolId = 0;
        cropView.setVisibility(View.GONE);
        drawView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
        mosaicView.setVisibility(View.GONE);
        mainImage.setVisibility(View.VISIBLE);
    }

    private void askText() {
        final EditPopup popup = new EditPopup(this);
        popup.setOnOkListener(new EditPopup.OnOkListener() {
            @Override
            public void onOk() {
                textView.setText(popup.getText());
            }
        });
        popup.showBottom();
    }

    /**
     * Draws the strokes and the text onto the picture (their view coordinates mapped to its pixels),
     * writes it and adds it to the media store.
     */
    @OnClick(R.id.btn_save)
    public void save() {
        closeTool();
        Bitmap picture = mainBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(picture);
        Matrix matrix = new Matrix();
        mainImage.getImageViewMatrix().invert(matrix);
        canvas.concat(matrix);
        drawView.draw(canvas);
        textView.draw(canvas);
        File file = new File(getIntent().getStringExtra("extra_output"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Result.showMsg(this, "保存失败,请重试！");
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        setResult(RESULT_OK);
        finish();
    }
}
