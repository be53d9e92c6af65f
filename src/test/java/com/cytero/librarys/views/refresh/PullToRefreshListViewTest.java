package com.cytero.librarys.views.refresh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private PullToRefreshListView refreshView;
    private int pulledDown;
    private int pulledUp;

    @Before
    public void setUp() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        refreshView = new PullToRefreshListView(activity);
        refreshView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> view) {
                pulledDown++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> view) {
                pulledUp++;
            }
        });
        activity.setContentView(refreshView);
        layOut();
    }

    /** Screens call doPullRefreshing for their first load, with the pull gesture on or off. */
    @Test
    public void programmaticRefreshRunsOnceUntilItIsCompleted() {
        refreshView.setPullRefreshEnabled(false);
        refreshView.doPullRefreshing(true, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertEquals(0, pulledDown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, pulledDown);

        refreshView.doPullRefreshing(false, 0);
        refreshView.onPullUpRefreshComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pulledDown);

        refreshView.onPullDownRefreshComplete();
        refreshView.doPullRefreshing(false, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pulledDown);
    }

    @Test
    public void onlyAPullPastTheHeaderRefreshes() {
        drag(60);
        assertEquals(0, pulledDown);
        drag(600);
        assertEquals(1, pulledDown);
        assertEquals(0, pulledUp);
    }

    @Test
    public void reachingTheEndLoadsMoreOnlyWhileThereIsMore() {
        refreshView.setScrollLoadEnabled(true);
        ListView list = refreshView.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(list.getContext(), android.R.layout.simple_list_item_1,
                new String[]{"one", "two", "three"}));
        layOut();

        refreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        refreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pulledUp);

        refreshView.setHasMoreData(false);
        refreshView.onPullUpRefreshComplete();
        refreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(1, pulledUp);

        refreshView.setHasMoreData(true);
        refreshView.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(2, pulledUp);
    }

    private void layOut() {
        for (int pass = 0; pass < 2; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
            refreshView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            refreshView.layout(0, 0, 480, 800);
        }
    }

    /** A finger put down at the top, moved down by distance in small steps, and lifted. */
    private void drag(int distance) {
        long down = SystemClock.uptimeMillis();
        refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        int y = 10;
        for (int moved = 0; moved < distance; moved += 20) {
            y += 20;
            refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down + moved, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refreshView.dispatchTouchEvent(MotionEvent.obtain(down, down + distance, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
