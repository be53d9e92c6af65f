package com.cytero.librarys.views.refresh;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A vertical layout of header, refreshable view and footer. The header and footer sit outside the
 * visible area (negative padding) and are pulled into sight by scrolling this layout.
 * <p>
 * Pulling the refreshable view down from its top past the header's height and letting go
 * refreshes: the header stays in sight and OnRefreshListener.onPullDownToRefresh is called. The
 * pull-up gesture at the bottom (setPullLoadEnabled) or reaching the end of the list
 * (setScrollLoadEnabled, in the subclass) loads more through onPullUpToRefresh, as long as
 * setHasMoreData has not been set to false. Each stays busy, and is not started again, until its
 * onPullDownRefreshComplete / onPullUpRefreshComplete; a call for the one not running does
 * nothing, so callers may end both after every load.
 */
public abstract class PullToRefreshBases<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBases<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBases<V> refreshView);
    }

    enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, NO_MORE_DATA
    }

    /** A pull moves the header by a fraction of the finger's travel. */
    private static final float FRICTION = 2.5f;
    private static final int SCROLL_DURATION = 200;

    private final T refreshableView;
    private final RefreshIndicator header;
    private final RefreshIndicator footer;
    private final Scroller scroller;
    private final int touchSlop;

    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private State headerState = State.RESET;
    private State footerState = State.RESET;
    private int headerHeight;
    private int footerHeight;
    private float lastMotionY;
    private boolean beingDragged;

    public PullToRefreshBases(Context context) {
        this(context, null);
    }

    public PullToRefreshBases(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new RefreshIndicator(context, true);
        footer = new RefreshIndicator(context, false);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Builds the view that scrolls the content; called once, from the constructor. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its top, so a pull down shows the header. */
    protected abstract boolean isReadyForPullDown();

    /** True when the content is scrolled to its end, so more can be loaded. */
    protected abstract boolean isReadyForPullUp();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    /** Turns the pull-down gesture on or off; doPullRefreshing works either way. */
    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /** Turns the pull-up gesture at the bottom on or off. */
    public void setPullLoadEnabled(boolean enabled) {
        pullLoadEnabled = enabled;
    }

    /** Turns loading more on reaching the end of the content on or off. */
    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
    }

    protected boolean isScrollLoadEnabled() {
        return scrollLoadEnabled;
    }

    /**
     * With false, loading more stops and the footer says there is no more data; true allows it
     * again. A load that is running is not cut short: its end shows the new value.
     */
    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (footerState != State.REFRESHING) {
            setFooterState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        header.setLastUpdated(label);
    }

    /**
     * Refreshes as if the user had pulled: after delayMillis the header comes into sight (moving
     * there smoothly or at once) and onPullDownToRefresh is called, unless a refresh is already
     * running. The delay counts from when the view is attached to a window.
     */
    public void doPullRefreshing(final boolean smoothScroll, long delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (headerState == State.REFRESHING) {
                    return;
                }
                if (smoothScroll) {
                    smoothScrollTo(-headerHeight);
                } else {
                    scrollTo(0, -headerHeight);
                }
                startPullDownRefresh();
            }
        }, delayMillis);
    }

    /** Ends a running pull-down refresh and hides the header; does nothing otherwise. */
    public void onPullDownRefreshComplete() {
        if (headerState != State.REFRESHING) {
            return;
        }
        setHeaderState(State.RESET);
        if (getScrollY() < 0) {
            smoothScrollTo(0);
        }
    }

    /** Ends a running load of more data and hides the pulled footer; does nothing otherwise. */
    public void onPullUpRefreshComplete() {
        if (footerState != State.REFRESHING) {
            return;
        }
        setFooterState(hasMoreData ? State.RESET : State.NO_MORE_DATA);
        if (getScrollY() > 0) {
            smoothScrollTo(0);
        }
    }

    /** Starts loading more, unless a load is running or there is no more data. */
    protected void startPullUpLoad() {
        if (footerState == State.REFRESHING || !hasMoreData) {
            return;
        }
        setFooterState(State.REFRESHING);
        if (listener != null) {
            listener.onPullUpToRefresh(this);
        }
    }

    /** The footer that shows the load state; a subclass may show it inside its content. */
    protected RefreshIndicator getLoadingFooter() {
        return footer;
    }

    /** Called when scroll loading is switched, or the loading footer changes, to redraw it. */
    protected void refreshFooterState() {
        getLoadingFooter().setState(footerState);
    }

    private void startPullDownRefresh() {
        setHeaderState(State.REFRESHING);
        if (listener != null) {
            listener.onPullDownToRefresh(this);
        }
    }

    private void setHeaderState(State state) {
        headerState = state;
        header.setState(state);
    }

    private void setFooterState(State state) {
        footerState = state;
        getLoadingFooter().setState(state);
        if (getLoadingFooter() != footer) {
            footer.setState(state);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int newHeaderHeight = header.getMeasuredHeight();
        int newFooterHeight = footer.getMeasuredHeight();
        if (newHeaderHeight != headerHeight || newFooterHeight != footerHeight) {
            headerHeight = newHeaderHeight;
            footerHeight = newFooterHeight;
            setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), -footerHeight);
            if (headerState == State.REFRESHING) {
                scrollTo(0, -headerHeight);
            }
            // The new padding needs another layout pass, which may not be asked for from here.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            beingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            lastMotionY = event.getY();
            beingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !beingDragged) {
            float deltaY = event.getY() - lastMotionY;
            if (Math.abs(deltaY) > touchSlop && (pullsHeader(deltaY) || pullsFooter(deltaY))) {
                beingDragged = true;
                lastMotionY = event.getY();
            }
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!pullRefreshEnabled && !pullLoadEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float deltaY = event.getY() - lastMotionY;
                lastMotionY = event.getY();
                if (pullsHeader(deltaY)) {
                    beingDragged = true;
                    pullHeader(deltaY / FRICTION);
                    return true;
                }
                if (pullsFooter(deltaY)) {
                    beingDragged = true;
                    pullFooter(deltaY / FRICTION);
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!beingDragged) {
                    return false;
                }
                beingDragged = false;
                if (getScrollY() < 0) {
                    releaseHeader();
                } else if (getScrollY() > 0) {
                    releaseFooter();
                }
                return true;
            default:
                return false;
        }
    }

    /** A move of deltaY acts on the header: it is in sight, or a pull down at the top starts. */
    private boolean pullsHeader(float deltaY) {
        return getScrollY() < 0 || (getScrollY() == 0 && deltaY > 0 && pullRefreshEnabled && isReadyForPullDown());
    }

    /** A move of deltaY acts on the footer: it is in sight, or a pull up at the end starts. */
    private boolean pullsFooter(float deltaY) {
        return getScrollY() > 0 || (getScrollY() == 0 && deltaY < 0 && pullLoadEnabled && isReadyForPullUp());
    }

    private void pullHeader(float delta) {
        int newScrollY = Math.min(0, getScrollY() - Math.round(delta));
        scrollTo(0, newScrollY);
        if (headerState != State.REFRESHING) {
            setHeaderState(-newScrollY > headerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void pullFooter(float delta) {
        int newScrollY = Math.max(0, getScrollY() - Math.round(delta));
        scrollTo(0, newScrollY);
        if (footerState != State.REFRESHING && hasMoreData) {
            setFooterState(newScrollY > footerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
        }
    }

    private void releaseHeader() {
        if (headerState == State.RELEASE_TO_REFRESH) {
            startPullDownRefresh();
        } else if (headerState == State.PULL_TO_REFRESH) {
            setHeaderState(State.RESET);
        }
        smoothScrollTo(headerState == State.REFRESHING ? -headerHeight : 0);
    }

    private void releaseFooter() {
        if (footerState == State.RELEASE_TO_REFRESH) {
            startPullUpLoad();
        } else if (footerState == State.PULL_TO_REFRESH) {
            setFooterState(State.RESET);
        }
        smoothScrollTo(footerState == State.REFRESHING ? footerHeight : 0);
    }

    private void smoothScrollTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), SCROLL_DURATION);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
