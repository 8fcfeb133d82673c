package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/*
 * Stand-in for SmartRefreshLayout (the library is served by no registry here). A FrameLayout that
 * hosts its content with the default header above it. Pulling the content down past the header's
 * height, or an auto-refresh, starts a refresh: the header stays shown and the listener runs until
 * the refresh is finished. Method names are the ones the app calls.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static DefaultRefreshHeaderCreator defaultHeaderCreator;

    private final int headerHeight;
    private final int touchSlop;
    private int[] primaryColors;
    private RefreshHeader header;
    private OnRefreshListener refreshListener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (defaultHeaderCreator != null) {
            header = defaultHeaderCreator.createRefreshHeader(context, this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
            if (primaryColors != null) {
                header.setPrimaryColors(primaryColors);
            }
        }
        setOffset(0);
    }

    /** Sets the creator that makes the header of every layout built after this call. */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        defaultHeaderCreator = creator;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            primaryColors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        if (header != null) {
            header.setPrimaryColors(primaryColors);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /** Turns refreshing (by pull and by auto-refresh) on or off. */
    public void setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
    }

    /** Turns pulling up to load more on or off; this layout has no load-more, so it stays off. */
    public void setEnableLoadMore(boolean enabled) {
    }

    /** Auto-refresh: shows the header and runs the refresh listener, unless already refreshing. */
    public void autoRefresh() {
        if (!enableRefresh || refreshing) {
            return;
        }
        refreshing = true;
        setOffset(headerHeight);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Finishes the refresh: hides the header and puts the content back. */
    public void finishRefresh() {
        refreshing = false;
        setOffset(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && enableRefresh && !refreshing) {
            View content = getContent();
            return ev.getY() - downY > touchSlop && (content == null || !content.canScrollVertically(-1));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!enableRefresh || refreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                setOffset(Math.max(0, Math.min((ev.getY() - downY) / 2, 2 * headerHeight)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && getContentOffset() >= headerHeight) {
                    autoRefresh();
                } else {
                    setOffset(0);
                }
                break;
        }
        return true;
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private float getContentOffset() {
        View content = getContent();
        return content == null ? 0 : content.getTranslationY();
    }

    /** Moves the content down by offset, with the header sliding in just above it. */
    private void setOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isHeader = header != null && child == header.getView();
            child.setTranslationY(isHeader ? offset - headerHeight : offset);
        }
    }
}
