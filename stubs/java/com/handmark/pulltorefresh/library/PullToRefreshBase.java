/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase of the Android-PullToRefresh
 * library (which no registry serves): a view that can be pulled down at its start (or up at its
 * end, as the mode allows) to refresh. Pulled, the loading layout grows with the finger (at half
 * its travel); let go past the layout's full height, the view refreshes: the pull-event listener
 * hears REFRESHING with the direction, then the refresh listener is called, and the layout stays
 * until onRefreshComplete. Every state change is reported to the pull-event listener.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * This stub lacks the library's MANUAL_REFRESH_ONLY mode.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * This stub lacks the library's MANUAL_REFRESHING and OVERSCROLLING states.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }

    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout headerLayout;
    private final LoadingLayout footerLayout;
    private final int touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private State state = State.RESET;
    private Mode direction = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnPullEventListener<T> onPullEventListener;
    private float downY;
    private boolean dragging;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerLayout = new LoadingLayout(context);
        footerLayout = new LoadingLayout(context);
        refreshableView = createRefreshableView(context);
        addRefreshableView(refreshableView, headerLayout, footerLayout);
    }

    protected abstract T createRefreshableView(Context context);

    /** Whether the view shows its very start, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the view shows its very end, so that a pull up starts a refresh. */
    protected abstract boolean isReadyForPullEnd();

    /** Places the view, with the loading layouts above and below it. */
    protected void addRefreshableView(T view, View header, View footer) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnPullEventListener(OnPullEventListener<T> listener) {
        onPullEventListener = listener;
    }

    /** This stand-in never refreshes on an over-scroll fling, which is what false asks for. */
    public void setPullToRefreshOverScrollEnabled(boolean enabled) {
    }

    /** This stand-in shows no pull indicator, which is what false asks for. */
    public void setShowIndicator(boolean show) {
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /** The labels and icon of the start layout, the end layout, or both. */
    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            private LoadingLayout[] layouts() {
                return includeStart && includeEnd ? new LoadingLayout[]{headerLayout, footerLayout}
                        : includeStart ? new LoadingLayout[]{headerLayout}
                        : includeEnd ? new LoadingLayout[]{footerLayout} : new LoadingLayout[0];
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                for (LoadingLayout l : layouts()) l.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                for (LoadingLayout l : layouts()) l.setLoadingDrawable(drawable);
            }

            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout l : layouts()) l.setPullLabel(label);
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout l : layouts()) l.setRefreshingLabel(label);
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout l : layouts()) l.setReleaseLabel(label);
            }

            @Override
            public void setTextColor(ColorStateList color) {
                for (LoadingLayout l : layouts()) l.setTextColor(color);
            }
        };
    }

    /** Shows the start layout refreshing, for a refresh the program started; no listener is called. */
    public void setRefreshing() {
        direction = Mode.PULL_FROM_START;
        setState(State.REFRESHING, false);
    }

    public void onRefreshComplete() {
        if (state != State.RESET) {
            setState(State.RESET, true);
        }
    }

    private LoadingLayout pulledLayout() {
        return direction == Mode.PULL_FROM_END ? footerLayout : headerLayout;
    }

    private void setState(State newState, boolean notify) {
        state = newState;
        LoadingLayout layout = pulledLayout();
        layout.showState(newState);
        if (newState == State.RESET) {
            headerLayout.setPullHeight(0);
            footerLayout.setPullHeight(0);
        } else if (newState == State.REFRESHING) {
            layout.setPullHeight(layout.getFullHeight());
        }
        if (notify && onPullEventListener != null) {
            onPullEventListener.onPullEvent(this, newState, direction);
        }
        if (notify && newState == State.REFRESHING && onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Starts a pull when the finger has moved past the touch slop towards a side that is ready. */
    private boolean startsPull(MotionEvent event) {
        if (state == State.REFRESHING) {
            return false;
        }
        float dy = event.getY() - downY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            direction = Mode.PULL_FROM_START;
        } else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            direction = Mode.PULL_FROM_END;
        } else {
            return false;
        }
        dragging = true;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startsPull(event);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsPull(event)) {
                    LoadingLayout layout = pulledLayout();
                    int pull = (int) (Math.abs(event.getY() - downY) / FRICTION);
                    layout.setPullHeight(pull);
                    State pulled = pull >= layout.getFullHeight() ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH;
                    if (pulled != state) {
                        setState(pulled, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setState(state == State.RELEASE_TO_REFRESH ? State.REFRESHING : State.RESET, true);
                }
                return true;
            default:
                return dragging;
        }
    }
}
