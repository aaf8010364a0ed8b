package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * STAND-IN for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout, can't be had here): a
 * FrameLayout around one content view (its first child). A pull down while the content can't
 * scroll up calls the OnRefreshListener; a pull up while it can't scroll down calls the
 * OnLoadMoreListener, until finishLoadMoreWithNoMoreData (finishRefresh allows it again). The
 * header / footer show while a refresh / load runs; no new pull starts before its finish call.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private View content, header, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean busy, noMoreData;
    private float downY;
    private final int slop;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
    }

    public void setRefreshHeader(View header) {
        this.header = addEdge(header, Gravity.TOP);
    }

    public void setRefreshFooter(View footer) {
        this.footer = addEdge(footer, Gravity.BOTTOM);
    }

    private View addEdge(View v, int gravity) {
        v.setVisibility(GONE);
        addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        return v;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        return e.getActionMasked() == MotionEvent.ACTION_MOVE && pull(e.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) downY = e.getY();
        if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(e.getY() - downY);
            if (pull != 0) {
                busy = true;
                (pull > 0 ? header : footer).setVisibility(VISIBLE);
                if (pull > 0) refreshListener.onRefresh(this);
                else loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** 1: a pull down at the top, -1: a pull up at the end that may load more, 0: neither. */
    private int pull(float dy) {
        if (busy || Math.abs(dy) <= slop) return 0;
        if (dy > 0) return refreshListener != null && !content.canScrollVertically(-1) ? 1 : 0;
        return loadMoreListener != null && !noMoreData && !content.canScrollVertically(1) ? -1 : 0;
    }

    @Override
    public void finishRefresh() {
        busy = false;
        noMoreData = false;
        header.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        busy = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
    }
}
