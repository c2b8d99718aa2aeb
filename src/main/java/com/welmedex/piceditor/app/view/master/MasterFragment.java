/*
 * Lists sharings in a pull-to-refresh, load-more list and keeps a local copy of them in a
 * database. On creation it first shows the rows stored locally, then asks the hosting main
 * activity's service for page 0; the reply is passed to the public onSharings. page, lastPage and
 * isMore track paging: refresh resets them, load-more moves to the next page, and each reply takes
 * its page number from the server and stops paging at the last page. A reply while page is 0
 * clears both the list and the local store before adding new rows, so the store holds the pages
 * fetched since the last refresh.
 */
package com.welmedex.piceditor.app.view.master;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.welmedex.piceditor.app.MainActivity;
import com.welmedex.piceditor.app.R;
import com.welmedex.piceditor.app.adapter.MasterAdapter;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Image;
import com.welmedex.piceditor.app.entiy.PostBy;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.entiy.Result.SharingsResult;
import com.welmedex.piceditor.app.entiy.Sharing;
import com.welmedex.piceditor.app.view.custom.XListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MasterFragment extends Fragment implements XListView.IXListViewListener{

    @BindView(R.id.listView)
    XListView listView;

    /**
     * Rows shown by the adapter, which is built over this same list.
     */
    private List<Sharing> datas=new ArrayList<>();
    private MasterAdapter adapter;
    private View mView;

    private Integer page=0;
    private Integer lastPage=0;
    private Boolean isMore=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_master, container, false);
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    private void initView() {
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);

        adapter=new MasterAdapter(getActivity(),datas);
        listView.setAdapter(adapter);
        getLocalSharings();
        sharings(0);
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position){
        Intent intent=new Intent(getActivity(), ImageActivity.class);
        intent.putExtra("SharingId",datas.get(position-1).getSharingId());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // Paging restarts from page 0, and that reply replaces the current rows.
        isMore=true;
        page=0;
        sharings(0);
        listView.setIsMore(true);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page while more remain; otherwise it only ends the loading state and
        // marks the list as complete.
        if(isMore){
            page++;
            sharings(page);
        }else{
            listView.stopLoadMore();
            listView.noMore();
        }
    }
    private void sharings(Integer page){
        // Requests go through the hosting main activity's service, because the fragment has none
        // of its own.
        MainActivity.instance(getActivity()).apiServiceContext.sharings(page);
    }
    @OnClick(R.id.iv_msg)
    public void onMsgClick(){
        // A null member id means no one is logged in, so messages are refused with an error.
        if(SPUtils.getMemberId(getActivity())==null){
            Result.showMsg(getActivity(),getString(R.string.error_no_login));
        }else {
            Intent intent=new Intent(getActivity(), MsgActivity.class);
            startActivity(intent);
        }


    }
    public void onSharings(SharingsResult result) {
        if (result.isSucceed(getActivity())) {
            // Index of the last page. For example, 21 records with page size 10 give (21 - 1) / 10 = 2.
            lastPage=(result.pageInfo.getTotalRecords()-1)/result.pageInfo.getPageSize();
            // page is 0 only on the first load or after a refresh, so only those replies replace
            // the list and wipe the local store.
            if(page==0){
                datas.clear();
                DBManger.clearLocal(getActivity());
            }
            // Takes the server's page number, so later load-more calls continue from it.
            page=result.pageInfo.getCurrentPage();
            // With no records, lastPage is (0 - 1) / 10 = 0, because Java division truncates
            // toward zero, so a page 0 reply also ends paging.
            if(page.equals(lastPage)){
                listView.noMore();
                isMore=false;
            }
            datas.addAll(result.data);
            adapter.notifyDataSetChanged();
            // Each new row is also written locally, so getLocalSharings can show it on the next
            // start.
            for(Sharing sharing:result.data){
               DBManger.addSharingToLocal(getActivity(),sharing);
            }
        }else if(page>0){
            // The page that failed is asked for again by the next load-more.
            page--;
        }
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    /**
     * Reads every row of the sharing table into datas, rebuilding each Sharing with its poster
     * name, avatar URL, cover image id, cover comments and cover URL. sharingId and coverImageId
     * must be valid UUID strings, or UUID.fromString throws. The cursor is closed and the database
     * handed back to DBManger before returning.
     */
    public void  getLocalSharings(){
        // DBManger must be initialized before getInstance can hand out the database.
        DBManger.initialize(getActivity());
        SQLiteDatabase db= DBManger.getInstance().openDatabase();// 得到数据库
        String sql = "select * from sharing";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.getCount() != 0) {
            while (cursor.moveToNext()) {
                Sharing sharing=new Sharing();
                String sharingId=cursor.getString(cursor.getColumnIndex("sharingId"));
                sharing.setSharingId(UUID.fromString(sharingId));
                sharing.setHitCount(cursor.getInt(cursor.getColumnIndex("hitCount")));

                PostBy postBy=new PostBy();
                postBy.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
                String headerImageId=cursor.getString(cursor.getColumnIndex("headerImageId"));
                Image headerImage=new Image();
                headerImage.setUrl(cursor.getString(cursor.getColumnIndex("headerImageUrl")));
                postBy.setHeaderImage(headerImage);

                sharing.setPostBy(postBy);

                String coverImageId=cursor.getString(cursor.getColumnIndex("coverImageId"));
                sharing.setCoverImageId(UUID.fromString(coverImageId));
                sharing.setCoverComments(cursor.getString(cursor.getColumnIndex("coverComments")));

                Image coverImage=new Image();
                coverImage.setUrl(cursor.getString(cursor.getColumnIndex("coverImageUrl")));
                sharing.setCoverImage(coverImage);

                datas.add(sharing);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        adapter.notifyDataSetChanged();
        DBManger.getInstance().closeDatabase();
    }
}
