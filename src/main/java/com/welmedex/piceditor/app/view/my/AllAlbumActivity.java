/*
 * Shows every image returned by the album scan in a grid and lets the user pick up to nine,
 * numbering the picks in the order they were made. Each Info's index is 0 while unpicked and
 * otherwise its pick number, and maxIndex holds the count of picks, so the numbers run 1..maxIndex
 * without gaps. The right title icon is visible only while something is picked, and it sends the
 * chosen paths in pick order to UpdateActivity.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.AllAlbumAdapter;
import com.welmedex.piceditor.app.custom.SystemAlbumUtils;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllAlbumActivity extends BaseActivity {

    private AllAlbumAdapter adapter;

    @BindView(R.id.grid)
    GridView grid;

    private List<SystemAlbumUtils.Info> infos = new ArrayList<>();

    /**
     * Number of picks so far, from 0 to 9; the next pick gets maxIndex + 1.
     */
    private int maxIndex = 0;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_grid);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Closes the gap left by removing pick number index: each higher number moves down one, so
     * picks 1, 2, 3 with 2 removed become 1 and 2. The removed item keeps its own number here, as
     * it is not greater than index.
     */
    private void refIndex(int index) {
        int size = infos.size();
        for (int i = 0; i < size; i++) {
            System.out.println(index);
            if (infos.get(i).index > index) {
                infos.get(i).index--;
            }
        }

    }

    private void initView() {
        // ivRight is reassigned to the view initTitle returns, and onItemClick shows or hides that
        // view.
        ivRight = initTitle("我的相册", null);
        adapter = new AllAlbumAdapter(currentContext, infos);
        grid.setAdapter(adapter);
        scanning();
    }

    @OnItemClick(R.id.grid)
    public void onItemClick(int i) {
        if (infos.get(i).index == 0) {
            // A tenth pick is refused with a message and nothing changes.
            if (maxIndex >= 9) {
                Result.showMsg(currentContext, "最多选取9张图片");
                return;
            }
            maxIndex++;
            infos.get(i).index = maxIndex;
        } else {
            refIndex(infos.get(i).index);
            infos.get(i).index = 0;
            maxIndex--;
        }
        ivRight.setVisibility(maxIndex == 0 ? View.GONE : View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_right)
    public void onRightClick() {
        Intent intent = new Intent(currentContext, UpdateActivity.class);
        List<String> paths = new ArrayList<>();
        // Paths are collected in selection order, by their numbers 1..maxIndex.
        for (int n = 1; n <= maxIndex; n++) {
            for (SystemAlbumUtils.Info info : infos) {
                if (info.index == n)
                    paths.add(info.getPath());
            }
        }
        intent.putExtra("Images", (Serializable) paths);
        startActivity(intent);
    }

    private void scanning() {
        infos.clear();
        infos.addAll(SystemAlbumUtils.scanAlbumImage(currentContext, null));
        adapter.notifyDataSetChanged();
    }

}
