/*
 * Lets the user pick one of six fonts for the host activity's text sticker. onCreateView binds six
 * labels, draws each in its own typeface, marks the first as selected and applies its font. A
 * click redraws all six borders and colours so only the tapped label is highlighted, and passes
 * its font path to the sticker. When the view is torn down, an empty sticker is cleared and its
 * help box hidden. tvFont and fontName are matched by index, so both must list the fonts in the
 * same order.
 */
package com.welmedex.piceditor.app.view.editor;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welmedex.piceditor.app.R;
import com.xinlan.imageeditlibrary.editimage.view.TextStickerView;

public class FontFragment extends Fragment {

    private View mView;

    private EditorActivity activity;
    public TextStickerView textView;

    @BindViews({R.id.tv_font1, R.id.tv_font2, R.id.tv_font3, R.id.tv_font4, R.id.tv_font5, R.id.tv_font6})
    TextView[] tvFont;

    /**
     * Entry i belongs to tvFont[i]. The empty entry at index 0 stands for the default typeface,
     * not an asset path.
     */
    private String[] fontName ={"","fonts/fzzhunyuan.TTF","fonts/hwcaiyun.TTF","fonts/hwxingkai.ttf","fonts/hwxinwei.TTF","fonts/youyuan.ttf"};


    /**
     * The fields set here only matter until onCreateView, which reads them again from the host
     * activity.
     */
    public static FontFragment newInstance(EditorActivity activity){
        FontFragment fragment = new FontFragment();
        fragment.activity=activity;
        fragment.textView=activity.textView;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView=inflater.inflate(R.layout.fragment_font,null);
        ButterKnife.bind(this,mView);
        // From the host again, for a fragment that the system recreates with its empty constructor.
        activity = (EditorActivity) getActivity();
        textView = activity.textView;
        initClrView();
        setTvFont();
        textView.show();
        return mView;
    }

    public void setTvFont(){

        // For example, index 0 gets Typeface.DEFAULT, while index 1 is loaded from the asset at
        // fonts/fzzhunyuan.TTF.
        for (int i=0;i<tvFont.length;i++) {
            // createFromAsset needs a real asset path, so the empty entry takes the built-in
            // default instead.
            if(fontName[i].equals("")){
                tvFont[i].setTypeface(Typeface.DEFAULT);
            }else {
                tvFont[i].setTypeface(Typeface.createFromAsset(getActivity().getAssets(), fontName[i]));
            }
        }
    }

    @OnClick({R.id.tv_font1,R.id.tv_font2,R.id.tv_font3,R.id.tv_font4,R.id.tv_font5,R.id.tv_font6,})
    public void onClrClick(View view) {
        // Every label is restyled on each click. For example, tapping tv_font3 gives index 2 the
        // selected stroke and colour and sends fontName[2] to the sticker, while the other five
        // are reset.
        for (int i=0;i<tvFont.length;i++){
            // Each label background must be a GradientDrawable, or this cast throws.
            GradientDrawable drawable = (GradientDrawable) tvFont[i].getBackground();
            if (tvFont[i].getId() == view.getId()){
                drawable.setStroke(5,getResources().getColor(R.color.editor_font_tv_sel));
                textView.setFont(fontName[i]);
                tvFont[i].setTextColor(getResources().getColor(R.color.editor_font_tv_sel));
            }else {
                drawable.setStroke(5,getResources().getColor(R.color.editor_font_tv));
                tvFont[i].setTextColor(getResources().getColor(R.color.editor_font_tv));
            }

        }
    }

    private void initClrView(){
        // Clears every highlight first, so the default selection below starts from a known state
        // whenever the view is rebuilt.
        for (int i=0;i<tvFont.length;i++) {
            GradientDrawable drawable = (GradientDrawable) tvFont[i].getBackground();
            drawable.setStroke(5, getResources().getColor(R.color.editor_font_tv));
            tvFont[i].setTextColor(getResources().getColor(R.color.editor_font_tv));
        }
        GradientDrawable drawable = (GradientDrawable) tvFont[0].getBackground();
        drawable.setStroke(5, getResources().getColor(R.color.editor_font_tv_sel));
        // Sends the sticker the empty first entry, which matches the label drawn in the default
        // typeface.
        textView.setFont(fontName[0]);
        tvFont[0].setTextColor(getResources().getColor(R.color.editor_font_tv_sel));
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A sticker left without text is cleared and redrawn so it does not stay on the image; the
        // help box is hidden in every case.
        if (textView.getText().equals("")) {
            textView.clearTextContent();
            textView.invalidate();
        }
        textView.setShowHelpBox(false);
    }
}
