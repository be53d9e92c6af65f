/*
 * Cycles a list of strings through a TextSwitcher, one at a time at a fixed interval, and reports
 * clicks as the index of the string on screen. setTextStillTime builds a Handler whose message 0
 * shows the next string and queues itself again. Attaching to a window restarts that loop, and
 * detaching drops the queued message. setTextList replaces the strings in place and resets the
 * position, so the next tick shows the first one.
 */
package com.drabetro.reporter.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Description：垂直上下滚动的TextView
 *
 */

public class VerticalTextView extends TextSwitcher implements ViewSwitcher.ViewFactory{

    private  float textSize = 14;//文字大小
    private  int padding = 5;//文字的TextView的上下左右的点距
    private int textColor = 0xff000000;//文字的颜色
    private ArrayList<String> textList;
    private Handler handler;
    /**
     * Ticks shown so far minus one, where -1 means nothing has been shown yet; it only grows, so
     * readers take it modulo the list size.
     */
    private int  currentIndex = -1;
    /**
     * Held weakly; once it is cleared the handler stops showing strings and stops queuing ticks.
     */
    private WeakReference<Context> contextRef;
    private OnItemClickListener listener;

    public VerticalTextView(Context context) {
        this(context, null);
    }

    @Override
    public View makeView() {
        // Builds a single-line, end-ellipsized TextView, styled from the size, colour and padding
        // fields as they are at call time.
        TextView textView = new TextView(contextRef.get());
        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextColor(textColor);
        textView.setTextSize(textSize);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.LEFT;
        textView.setLayoutParams(layoutParams);
        textView.setClickable(true);

        textView.setOnClickListener(v -> {
            if(listener != null && textList.size()>0  && currentIndex!=-1) {
                // Maps the growing counter to the string on screen: counter 4 with 3 items gives
                // index 1, the same string the last tick set.
                int index = currentIndex % textList.size();
                listener.onItemClick(index);
            }
        });

        return textView;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    public void setTextList(ArrayList<String> titles) {
        // Cleared and refilled rather than replaced, so the handler keeps reading the same list
        // object.
        textList.clear();
        this.textList.addAll(titles);
        // Reset so the next tick shows item 0.
        currentIndex = -1;
    }

    public void setTextStillTime(final long time) {
        // Removes the queued tick of the handler being replaced, so its loop does not fire again.
        if (handler != null) handler.removeMessages(0);
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                if(contextRef.get() == null) return;
                switch (msg.what){
                    case 0:
                        if(textList.size() > 0) {
                            // Incremented before use, so the first tick after -1 shows index 0;
                            // with 3 items, ticks show 0, 1, 2, 0 and so on.
                            currentIndex++;
                            setText(textList.get(currentIndex % textList.size()));
                        }
                        // Rescheduled even when the list is empty, so the loop keeps polling until
                        // the view is detached or message 1 is sent.
                        handler.sendEmptyMessageDelayed(0, time);
                        break;
                    // Message 1 ends the loop by removing the queued tick.
                    case 1:
                        handler.removeMessages(0);
                        break;
                }
            }
        };
        // Started now if shown, else when the view is attached.
        if (getWindowToken() != null) handler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler != null) {
            // Removes any queued tick first, so attaching never leaves two ticks queued at once.
            handler.removeMessages(0);
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (handler != null) handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        contextRef = new WeakReference<>(context);
        textList = new ArrayList<>();
    }

}
