/*
 * Lets the user rotate the editor's main bitmap in quarter turns and crop it to a box drawn over
 * the image, working on the EditorActivity's shared mainBitmap, mainImage and cropView. Each
 * rotation replaces mainBitmap at once and is counted in rotateFlag. OK keeps those turns and
 * crops on a background task. Reset, or leaving the fragment after rotating without OK, applies
 * the opposite turn to restore the starting orientation. The crop box is set in view coordinates
 * and mapped back to bitmap pixels through the inverse of the image view's matrix.
 */
package com.welmedex.piceditor.app.view.editor;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.R;
import com.xinlan.imageeditlibrary.editimage.utils.Matrix3;
import com.xinlan.imageeditlibrary.editimage.view.CropImageView;
import com.xinlan.imageeditlibrary.editimage.view.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropFragment extends Fragment {
    private EditorActivity activity;
    private View mView;
    /**
     * Taken from the activity in newInstance and again in onCreateView; the overlay belongs to the
     * activity, and this fragment only sets its box.
     */
    public CropImageView cropView;
    /**
     * Net quarter turns since this fragment opened or since the last OK: +1 per clockwise click, -1
     * per anticlockwise click. Two clockwise and one anticlockwise leave 1.
     */
    private int rotateFlag = 0;
    /**
     * True only from an OK until the next rotation; onDestroyView undoes the counted turns only
     * while it is false.
     */
    private Boolean isSure = false;
    private Bitmap oldBitmap = null;

    /**
     * Hands over the host and its crop overlay; onCreateView fetches both again from
     * getActivity(), so the view setup does not depend on these fields.
     */
    public static CropFragment newInstance(EditorActivity activity) {
        CropFragment cropFragment = new CropFragment();
        cropFragment.activity = activity;
        cropFragment.cropView = activity.cropView;
        return cropFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_crop, null);
        ButterKnife.bind(this, mView);
        // From the host again, for a fragment that the system recreates with its empty constructor.
        activity = (EditorActivity) getActivity();
        cropView = activity.cropView;
        // Starts the crop box 10 px inside the displayed bitmap on each side: a bitmap shown at
        // (0, 0, 1080, 720) gives a box at (10, 10, 1070, 710).
        RectF rectF = new RectF(activity.mainImage.getBitmapRect().left + 10,
                activity.mainImage.getBitmapRect().top + 10,
                activity.mainImage.getBitmapRect().right - 10,
                activity.mainImage.getBitmapRect().bottom - 10);
        cropView.setCropRectFull(rectF);
        oldBitmap = Bitmap.createBitmap(activity.mainBitmap, 0, 0, activity.mainBitmap.getWidth(), activity.mainBitmap.getHeight());
        return mView;
    }

    @OnClick(R.id.tv_reset)
    public void reset() {
        Matrix matrix = new Matrix();
        // Negates the net turn count, so three clockwise clicks (rotateFlag 3) give -270 degrees
        // and bring the image back; the counter is zeroed only after the bitmap has been replaced.
        matrix.setRotate(-rotateFlag * 90);
        rotate(matrix);
        rotateFlag = 0;
    }

    @OnClick(R.id.iv_clockwise)
    public void clockWise() {
        rotateFlag++;
        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        rotate(matrix);
    }

    /**
     * Replaces mainBitmap with a filtered, rotated copy through changeMainBitmap but leaves
     * rotateFlag alone, so each caller must keep the counter in step. Clearing isSure makes a
     * rotation made after an OK undoable again when the view is destroyed.
     */
    public void rotate(Matrix matrix) {
        isSure = false;
        Bitmap temp = Bitmap.createBitmap(activity.mainBitmap, 0, 0, activity.mainBitmap.getWidth(), activity.mainBitmap.getHeight(), matrix, true);
        activity.changeMainBitmap(temp, true);
    }

    @OnClick(R.id.iv_anti_clockwise)
    public void antiClockWise() {
        rotateFlag--;
        Matrix matrix = new Matrix();
        matrix.setRotate(-90);
        rotate(matrix);
    }

    @OnClick(R.id.tv_ok)
    public void ok() {
        isSure = true;
        rotateFlag = 0;
        saveCropImage();
    }


    /**
     * Refits the crop box to the bitmap as it is now displayed, with the same 10 px inset that
     * onCreateView uses; runs after a crop, once the new bitmap is shown.
     */
    public void backToMain() {
        RectF rectF = new RectF(activity.mainImage.getBitmapRect().left + 10,
                activity.mainImage.getBitmapRect().top + 10,
                activity.mainImage.getBitmapRect().right - 10,
                activity.mainImage.getBitmapRect().bottom - 10);
        cropView.setCropRectFull(rectF);
    }

    public void saveCropImage() {
        CropImageTask cropImageTask = new CropImageTask();
        // Crops whatever mainBitmap holds at this moment, rotations included; the result is
        // swapped in on the UI thread in onPostExecute.
        cropImageTask.execute(activity.mainBitmap);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!isSure) {
            // Undo the rotations that were not confirmed
            Matrix matrix = new Matrix();
            // Uses change rather than changeMainBitmap. With rotateFlag 0 the matrix is a
            // zero-degree rotation, and the bitmap is still passed to change.
            matrix.setRotate(-rotateFlag * 90);
            Bitmap temp = Bitmap.createBitmap(activity.mainBitmap, 0, 0, activity.mainBitmap.getWidth(), activity.mainBitmap.getHeight(), matrix, true);
            activity.change(temp);
            rotateFlag = 0;
        }
    }



    /**
     * Deletes any file already at filePath, then writes bm as PNG; PNG is lossless, so the quality
     * value 90 has no effect. I/O errors are only printed, and nothing tells the caller that the
     * write failed.
     */
    public static void saveBitmap(Bitmap bm, String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private final class BackToMenuClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            backToMain();
        }
    }

    /**
     * Crops params[0] to the overlay's box off the UI thread and installs the result as the new
     * main bitmap.
     */
    private final class CropImageTask extends AsyncTask<Bitmap, Void, Bitmap> {
        private Dialog dialog;

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        @Override
        protected void onCancelled(Bitmap bitmap) {
            super.onCancelled(bitmap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            RectF cropRect = cropView.getCropRect();// 获取剪切的框
            // Maps bitmap pixels to view coordinates, and its inverse takes the on-screen box back
            // to pixels. For example, a scale of 0.5 with translation (20, 40) turns the view box
            // (120, 140, 320, 340) into (200, 200, 600, 600).
            Matrix touchMatrix = activity.mainImage.getImageViewMatrix();

            float[] data = new float[9];
            touchMatrix.getValues(data);// 底部图片变化记录矩阵原始数据
            Matrix3 cal = new Matrix3(data);// 辅助矩阵计算类
            Matrix3 inverseMatrix = cal.inverseMatrix();// 计算逆矩阵
            Matrix m = new Matrix();
            m.setValues(inverseMatrix.getValues()); // 矩阵赋值
            m.mapRect(cropRect);// 得到下方图片的剪切矩形框

            // The int casts drop fractional edges, and the box must lie inside the source bitmap
            // or createBitmap throws.
            return Bitmap.createBitmap(params[0],
                    (int) cropRect.left, (int) cropRect.top,
                    (int) cropRect.width(), (int) cropRect.height());
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            if (result != null) {
                // The current main bitmap is recycled before the cropped result replaces it.
                if (activity.mainBitmap != null && !activity.mainBitmap.isRecycled()) {
                    activity.mainBitmap.recycle();
                }
                activity.changeMainBitmap(result, true);
                // The result is fitted to the screen and the overlay is first set to cover all of
                // it; backToMain then pulls the box in by 10 px.
                activity.mainImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                activity.cropView.setCropRect(activity.mainImage.getBitmapRect());
                backToMain();
            }
        }
    }

}
