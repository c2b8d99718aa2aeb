/*
 * Shows in a grid the images from a scan limited by the app_name string, keeping only their paths.
 * Tapping one opens PictureActivity with the tapped position and the whole path list; when that
 * screen returns RESULT_CANCELED for request 0, the album is scanned again. The adapter holds the
 * same paths list, so scanning refills it in place and only needs notifyDataSetChanged.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.AppAlbumAdapter;
import com.welmedex.piceditor.app.custom.SystemAlbumUtils;
import com.welmedex.piceditor.app.view.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppAlbumActivity extends BaseActivity {

    @BindView(R.id.grid)
    GridView grid;

    private AppAlbumAdapter adapter;

    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_grid);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("我的相册", null);
        adapter = new AppAlbumAdapter(currentContext, paths);
        grid.setAdapter(adapter);
        scanning();
    }

    @OnItemClick(R.id.grid)
    public void onItemClick(int i) {
        Intent intent = new Intent(currentContext, PictureActivity.class);
        // The grid has no header rows, so the position is the index into paths.
        intent.putExtra("Index", i);
        intent.putExtra("Paths", (Serializable) paths);
        // Request code 0 is the one onActivityResult checks for.
        startActivityForResult(intent, 0);
    }

    private void scanning() {
        // Clearing first keeps a rescan from adding each path twice.
        paths.clear();
        List<SystemAlbumUtils.Info> infos = SystemAlbumUtils.scanAlbumImage(currentContext, getResources().getString(R.string.app_name));
        for (SystemAlbumUtils.Info info : infos) {
            paths.add(info.getPath());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back also returns RESULT_CANCELED, so the album is rescanned whenever the viewer closes
        // that way.
        if (requestCode == 0 && resultCode == RESULT_CANCELED) {
            scanning();
        }
    }
}
