/*
 * A ListView that holds its rows between an inflated header and footer and turns gestures into
 * refresh and load-more requests for one IXListViewListener. Every touch passes through
 * dispatchTouchEvent, which resizes the header while the list shows its first position and, on
 * release past refreshHeight, sets refreshing and calls onRefresh; the header then stays open
 * until the caller calls stopRefresh. The footer calls onLoadMore when tapped or when scrolling
 * stops with the footer in view, and sets loading until stopLoadMore or noMore runs. The
 * refreshing and loading flags keep a request from starting twice and block load-more while a
 * refresh runs.
 */
package com.welmedex.piceditor.app.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmedex.piceditor.app.R;

/**
 * ListView with a pull-to-refresh header (so list positions are one ahead of the data) and a
 * load-more footer that loads when tapped or when the user scrolls to the end.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The pull is damped: the header grows by the finger's distance divided by this. */
    private static final float PULL_RATIO = 1.8f;

    /**
     * Null until setXListViewListener; a pull still opens the header and sets refreshing without
     * it, but startLoadMore refuses to run.
     */
    private IXListViewListener listener;
    private View headerContainer;
    private View headerProgress;
    private TextView headerHint;
    /**
     * Read once from the layout params of the header's content; it is both the pull threshold and
     * the height the header holds while refreshing.
     */
    private int refreshHeight;
    private View footerContent;
    private View footerProgress;
    private TextView footerHint;

    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean refreshing;
    private boolean loading;
    /**
     * While false, startLoadMore is refused and stopLoadMore shows the end-of-list hint instead of
     * the load-more hint.
     */
    private boolean isMore = true;
    private float lastY;
    private float downY;
    /**
     * True when the last gesture ended lower than it began, so a downward fling that comes to rest
     * at the end does not load more.
     */
    private boolean pulledDown;

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, null);
        headerContainer = header.findViewById(R.id.xlistview_header_container);
        headerProgress = header.findViewById(R.id.xlistview_header_progress);
        headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint);
        refreshHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
        // Not selectable, and it takes list position 0, so data rows sit one position later.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footer.findViewById(R.id.xlistview_footer_content);
        footerProgress = footer.findViewById(R.id.xlistview_footer_progress);
        footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Also counted by getCount, so the last list position is always the footer, which
        // onScrollStateChanged relies on.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the footer's content is hidden; the footer row stays and still takes taps, which
        // startLoadMore then rejects through pullLoadEnable.
        footerContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing unless a refresh is running, so an extra call cannot collapse a header the user
     * is still pulling.
     */
    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerProgress.setVisibility(View.GONE);
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
        footerHint.setText(isMore ? "查看更多" : "没有更多了");
    }

    /** The end is reached: loading stops and the footer says so until setIsMore(true). */
    public void noMore() {
        isMore = false;
        stopLoadMore();
    }

    /**
     * During a load the footer keeps its progress; the new value shows once stopLoadMore is
     * called.
     */
    public void setIsMore(boolean more) {
        isMore = more;
        if (!loading) {
            stopLoadMore();
        }
    }

    /**
     * Watches the gesture before the rows get it: a downward pull at the top grows the header,
     * and releasing it past the header's full height starts a refresh.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Read before the switch, so on release it is the height the last move left.
        int height = headerContainer.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                downY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The step since the previous event, not since the down point, so each move adds
                // only its own part to the header.
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header grows on a downward move, and once open any move resizes it, so
                // moving back up closes it again. Example: from 0 a move of 90 px down gives 90 /
                // 1.8 = 50 px; 36 px back up then gives 50 - 20 = 30 px. The cast truncates, so a
                // step under 1.8 px adds nothing.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || deltaY > 0)) {
                    height = Math.max(height + (int) (deltaY / PULL_RATIO), 0);
                    setHeaderHeight(height);
                    headerHint.setText(height >= refreshHeight ? "松开刷新" : "下拉刷新");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulledDown = ev.getRawY() > downY;
                // A refresh snaps the header to exactly refreshHeight; a release short of it
                // collapses the header to 0.
                if (!refreshing && pullRefreshEnable && height >= refreshHeight) {
                    refreshing = true;
                    setHeaderHeight(refreshHeight);
                    headerHint.setText("正在刷新...");
                    headerProgress.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing && height > 0) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The event always goes on to the list, so rows still scroll and take clicks during a
        // pull.
        return super.dispatchTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        // The existing layout params are changed in place, so requestLayout is needed for the new
        // height to show.
        headerContainer.getLayoutParams().height = height;
        headerContainer.requestLayout();
    }

    private void startLoadMore() {
        if (pullLoadEnable && isMore && !loading && !refreshing && listener != null) {
            loading = true;
            footerProgress.setVisibility(View.VISIBLE);
            footerHint.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    /** Loads more once the list rests at its end, unless the last gesture pulled downwards. */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount() - 1 is the footer's position, so loading starts only when the footer is
        // visible and scrolling has stopped.
        if (scrollState == SCROLL_STATE_IDLE && !pulledDown && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
