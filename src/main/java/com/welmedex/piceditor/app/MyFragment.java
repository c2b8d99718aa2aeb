/*
 * Personal tab: a ListView with a login header, six menu rows and a cache-size footer. Login state
 * is read from SPUtils, not tracked in fields, and checkLogin switches the header and logout
 * button between the logged-in and logged-out views. It refreshes on onStart, on return from login
 * or info screens, and on being shown again by MainActivity.switchFragment. Clearing the cache
 * wipes CacheUtils storage and the local database, then updates the footer.
 */
package com.welmedex.piceditor.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.Unbinder;

import com.welmedex.piceditor.app.adapter.MyAdapter;
import com.welmedex.piceditor.app.custom.CacheUtils;
import com.welmedex.piceditor.app.custom.DBManger;
import com.welmedex.piceditor.app.custom.SPUtils;
import com.welmedex.piceditor.app.entiy.Result.Result;
import com.welmedex.piceditor.app.view.my.AllAlbumActivity;
import com.welmedex.piceditor.app.view.my.AppAlbumActivity;
import com.welmedex.piceditor.app.view.my.AuditActivity;
import com.welmedex.piceditor.app.view.my.FavoritesActivity;
import com.welmedex.piceditor.app.view.my.InfoActivity;
import com.welmedex.piceditor.app.view.my.LoginActivity;
import com.welmedex.piceditor.app.view.my.WorksActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Arrays;
import java.util.UUID;

public class MyFragment extends Fragment {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.tv_exit)
    TextView tvExit;
    private Unbinder unbinder;
    private TextView tvName;
    private View mView;
    private CircleImageView ivIcon;
    private TextView tvCache;

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my, container, false);
        // Binding must happen before initView, because initHeader calls checkLogin, which sets the
        // bound tvExit.
        unbinder = ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rechecks login each time the fragment becomes visible, catching logins or logouts made
        // on other screens.
        checkLogin();
    }


    private void initView() {
        initHeader();
        initFooter();
        // The six icons fill list positions 1 to 6; the header added first takes position 0, and
        // the footer takes position 7.
        Integer[] icons = {R.mipmap.my_data_icon, R.mipmap.my_release_icon, R.mipmap.my_works_icon, R.mipmap.my_album_icon, R.mipmap.my_collect_icon, R.mipmap.my_audit_icon};
        MyAdapter adapter = new MyAdapter(getActivity(), Arrays.asList(icons));
        listView.setAdapter(adapter);
    }

    @OnItemClick(R.id.listView)
    public void onItemClick(int position) {
        // Positions 0 (header) and 7 (footer) skip the login check, so a logged-out user can still
        // tap the header or clear the cache.
        if (position == 0 || position == 7) {
            //清理缓存的时候不需要进行登陆判断
        } else {
            if (SPUtils.getMemberId(getActivity()) == null) {
                Result.showMsg(getActivity(), "请先进行登录");
                return;
            }
        }
        if (position == 1) {
            Intent intent = new Intent(getActivity(), InfoActivity.class);
            startActivityForResult(intent, 0);
        }
        //我的作品
        else if (position == 2) {
            Intent intent = new Intent(getActivity(), AllAlbumActivity.class);
            startActivity(intent);
        }
        //我的记录
        else if (position == 3) {
            Intent intent = new Intent(getActivity(), WorksActivity.class);
            startActivity(intent);

        }
        //相册
        else if (position == 4) {
            Intent intent = new Intent(getActivity(), AppAlbumActivity.class);
            startActivity(intent);

        }
        //我的收藏
        else if (position == 5) {
            Intent intent = new Intent(getActivity(), FavoritesActivity.class);
            startActivity(intent);

        }
        //我的审核
        else if (position == 6) {
            Intent intent = new Intent(getActivity(), AuditActivity.class);
            startActivity(intent);

        }
        //清理缓存
        else if (position == 7) {
            // After clearing both stores, the footer is reread so the shown size reflects the
            // result.
            CacheUtils.clearCache(getActivity());
            DBManger.clearLocal(getActivity());
            showCacheSize();
        }
    }


    private void initHeader() {
        // tvName and ivIcon are assigned before checkLogin runs, because the login and logout
        // views write to both.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_my, listView, false);
        tvName = (TextView) headerView.findViewById(R.id.tv_name);
        ivIcon = (CircleImageView) headerView.findViewById(R.id.iv_icon);
        // The header avatar opens login only when no member id is stored; when logged in, tapping
        // it does nothing.
        checkLogin();
        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UUID uuid = SPUtils.getMemberId(getActivity());
                if (uuid == null) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivityForResult(intent, 0);
                }
            }
        });
        // The header must be added before the adapter is set in initView, which is the order in
        // which initHeader and setAdapter are called.
        listView.addHeaderView(headerView);
    }

    private void initFooter() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_my, listView, false);
        tvCache = (TextView) footerView.findViewById(R.id.tv_value);
        showCacheSize();
        listView.addFooterView(footerView);
    }

    /**
     * An empty or null stored URL falls back to the default head image; otherwise Picasso loads
     * the avatar.
     */
    private void loginView() {
        tvExit.setVisibility(View.VISIBLE);
        String name = SPUtils.getDisplayName(getActivity());
        String url = SPUtils.getUrl(getActivity());
        tvName.setText(name);
        if (TextUtils.isEmpty(url)) {
            ivIcon.setImageResource(R.mipmap.my_head_img);
        } else {
            Picasso.with(getActivity()).load(url).into(ivIcon);
        }

    }

    private void noLoginView() {
        tvExit.setVisibility(View.GONE);
        tvName.setText("点击头像登录");
        ivIcon.setImageResource(R.mipmap.my_head_img);
    }


    @OnClick(R.id.tv_exit)
    public void onCancelClick() {
        new AlertDialog.Builder(getActivity()).setTitle("确认退出").setMessage("是否退出当前账户?").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears all SPUtils storage and switches straight to the logged-out
                // view.
                SPUtils.clear(getActivity());
                noLoginView();
            }
        }).setNegativeButton("否", null).create().show();
    }

    /**
     * A stored member id alone decides the state here; unlike MainActivity.isLogin, the token is
     * not checked.
     */
    public void checkLogin() {
        UUID uuid = SPUtils.getMemberId(getActivity());
        if (uuid == null) {
            noLoginView();
        } else {
            loginView();
        }
    }

    public void showCacheSize() {
        tvCache.setText(CacheUtils.getCacheSize(getActivity()));
    }

    /**
     * MainActivity hides and shows tabs instead of replacing them, so this is where the cache size
     * is refreshed when the tab comes back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showCacheSize();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 rechecks the whole login state; InfoActivity.RESULT only refreshes name
        // and avatar from storage.
        if (resultCode == 1) {
            checkLogin();
        } else if (resultCode == InfoActivity.RESULT) {
            String name = SPUtils.getDisplayName(getActivity());
            String url = SPUtils.getUrl(getActivity());
            tvName.setText(name);
            if (TextUtils.isEmpty(url)) {
                ivIcon.setImageResource(R.mipmap.my_head_img);
            } else {
                Picasso.with(getActivity()).load(url).into(ivIcon);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
