/*
 * Drives mosaic editing on the host activity's MosaicView. onCreateView loads the activity's main
 * bitmap into it, onStart shows the MosaicView in place of the main image, and three buttons undo,
 * clear or save the mosaic. Saving replaces activity.mainBitmap with the rendered result and shows
 * it in mainImage, or shows a message if rendering throws. State is shared with EditorActivity
 * through direct field access to mainBitmap, mainImage and mosaicView.
 */
package com.welmedex.piceditor.app.view.editor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.Paint.MosaicView;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.entiy.Result.Result;

public class MosaicFragment extends Fragment {

    private View mView;

    private EditorActivity activity;
    private MosaicView mosaicView;


    /**
     * The fields set here are replaced in onCreateView, which reads them again from the host
     * activity.
     */
    public static MosaicFragment newInstance(EditorActivity activity) {
        MosaicFragment fragment = new MosaicFragment();
        fragment.activity = activity;
        fragment.mosaicView = activity.mosaicView;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_mosaic, null);
        ButterKnife.bind(this, mView);
        // From the host again, for a fragment that the system recreates with its empty constructor.
        activity = (EditorActivity) getActivity();
        mosaicView = activity.mosaicView;
        // The mosaic always starts from the activity's current main bitmap, so earlier saves carry
        // over into a new session.
        initView();
        return mView;
    }

    /**
     * Called when the Fragment is visible to the user.  This is generally
     * tied to {@link Activity#onStart() Activity.onStart} of the containing
     * Activity's lifecycle.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateView, so mosaicView is set and already holds the bitmap by the time
        // it becomes visible.
        mosaicView.setVisibility(View.VISIBLE);
        activity.mainImage.setVisibility(View.GONE);
    }

    private void initView() {
        mosaicView.setBitmap(activity.mainBitmap);
    }

    @OnClick({R.id.iv_undo})
    public void onEraserClick() {
        mosaicView.undo();
    }

    @OnClick({R.id.tv_reset})
    public void onResetClick() {
        mosaicView.clear();
    }


    @OnClick({R.id.tv_save})
    public void onSaveClick() {
        try {
            Bitmap bitmap = mosaicView.saveToBitmap();
            // A null result leaves mainBitmap and the displayed image as they were.
            if (bitmap != null) {
                activity.mainBitmap = bitmap;
                activity.mainImage.setImageBitmap(activity.mainBitmap);
            }
        } catch (Exception e) {
            // On any exception the current bitmap is kept and the user is asked to try again.
            Result.showMsg(getActivity(), "保存失败,请重试！");
        }
    }
}
