/*
 * Shows the user's favourite sharings in a paged XListView with pull-to-refresh and load-more.
 * page, lastPage and isMore are kept in step between the two listeners and the onFavorites
 * callback. Each row's favourite toggle sends removeFavorite or addFavorite, and the matching
 * callback changes that row's flag once the server succeeds. selectItem names the datas row the
 * latest action concerned and is shared by the toggle, the item tap, both favourite callbacks and
 * onActivityResult. A row tap opens ImageActivity, and the Favorite flag it returns is written
 * back to that row.
 */
package com.welmedex.piceditor.app.view.my;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.FavoritesAdapter;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.service.annotation.ServiceCallback;
import com.welmedex.piceditor.app.view.base.BaseActivity;
import com.welmedex.piceditor.app.view.custom.XListView;
import com.welmedex.piceditor.app.view.master.ImageActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FavoritesActivity extends BaseActivity implements XListView.IXListViewListener {

    @BindView(R.id.listView)
    XListView listView;
    private FavoritesAdapter adapter;
    private List<Sharing> datas = new ArrayList<>();
    private Integer page = 0;
    private Integer lastPage = 0;
    private Boolean isMore = true;

    /**
     * Index into datas, not a list position, of the row the latest toggle or tap concerned.
     */
    private int selectItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initTitle("我的收藏", null);
        favorites(0);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        adapter = new FavoritesAdapter(currentContext, datas);
        listView.setAdapter(adapter);
        adapter.setOnFavoriteListener(new FavoritesAdapter.OnFavoriteListener() {
            @Override
            public void onFavorite(int pos) {
                selectItem = pos;
                UUID id = datas.get(pos).getSharingId();
                Boolean isFav = datas.get(pos).getFavorite();
                // The current flag picks the request: a favourite row is removed, any other is
                // added.
                if (isFav) {
                    apiServiceContext.removeFavorite(id);
                } else {
                    apiServiceContext.addFavorite(id);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        isMore = true;
        page = 0;
        favorites(0);
        listView.setIsMore(true);
    }

    @Override
    public void onLoadMore() {
        if (isMore) {
            page++;
            favorites(page);
        } else {
            listView.stopLoadMore();
            listView.noMore();
        }
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        Intent intent = new Intent(currentContext, ImageActivity.class);
        // List positions run one ahead of datas, so position 1 is datas[0].
        selectItem = position - 1;
        intent.putExtra("SharingId", datas.get(selectItem).getSharingId());
        startActivityForResult(intent, 0);
    }

    private void favorites(Integer p) {
        apiServiceContext.favorites(p);
    }

    @ServiceCallback("favorites")
    public void onFavorites(SharingsResult result) {
        if (result.isSucceed(currentContext)) {
            // Index of the last page. Example: 45 records at page size 10 give (45 - 1) / 10 = 4,
            // which is compared with the current page.
            lastPage = (result.pageInfo.getTotalRecords() - 1) / result.pageInfo.getPageSize();
            // Page 0 means a first load or a refresh, so old rows are dropped; later pages are
            // appended.
            if (page == 0) {
                datas.clear();
            }
            page = result.pageInfo.getCurrentPage();
            // A current page of -1, or one equal to lastPage, ends paging; equals compares the
            // Integer values.
            if (page == -1 || page.equals(lastPage)) {
                listView.noMore();
                isMore = false;
            }
            datas.addAll(result.data);
            adapter.notifyDataSetChanged();
        } else if (page > 0) {
            // The page that failed is asked for again by the next load-more.
            page--;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    @ServiceCallback("favorite_add")
    public void onFavpriteAdd(Result result) {
        if (result.isSucceed(currentContext)) {
            Result.showImage(currentContext, R.mipmap.picturedetails_collectsuccess_img);
            // The flag changes only after the server confirms.
            datas.get(selectItem).setFavorite(true);
            adapter.notifyDataSetChanged();

        }
    }

    @ServiceCallback("favorite_remove")
    public void onFavpriteRemove(Result result) {
        if (result.isSucceed(currentContext)) {
            Result.showImage(currentContext, R.mipmap.mycollect_cancel_img);
            datas.get(selectItem).setFavorite(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only ImageActivity.RESULT for request 0 is handled; other returns leave the rows as they
        // are.
        if (requestCode == 0 && resultCode==ImageActivity.RESULT) {
            adapter.notifyDataSetChanged();
            // A missing extra counts as not favourite.
            Boolean isFav = data.getBooleanExtra("Favorite",false);
            datas.get(selectItem).setFavorite(isFav);
            adapter.notifyDataSetChanged();
        }

    }
}
