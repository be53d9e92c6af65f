/*
 * Looks up emojis that match a short piece of emoji text and shows them in a horizontally
 * scrolling popup above an anchor view, which then hides itself after a delay. run() checks the
 * text, gathers search hits, drops hits whose package has no emojis, and tops up the list from
 * keyword emojis. It then posts either a show message (100) or an immediate hide (101 with arg1
 * -1) to a handler on the main looper. Callers set the text and anchor on the one shared instance
 * before run(); that instance also holds the current popup and the sequence counter between calls.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.task;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ixdetec.bqmmplugin.rc.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.Emoji;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.loader.EmojiImageLoader;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.EmojiSearcher;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.EmojiSelectCallbacks;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.stats.EventLogger;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.utils.SdkPreferenceHelper;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.BQMMMessageText;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.EmojiDrawables;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.widget.GifMovieView;
import com.ixdetec.bqmmplugin.rc.sop.api.client.service.stats.report.EmojiSendReporter;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.forms.BQMMEventParam;
import com.ixdetec.bqmmplugin.rc.sop.api.models.open.modelinfos.Emoticon;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * run() hands all of its results to a main-looper handler, so it may be executed on any thread,
 * while view work stays on the UI thread.
 */
public class BQMMPopupViewTask implements Runnable {
    
    private EmojiSelectCallbacks.OnEmojiSelectListener selectListener;
    private static BQMMPopupViewTask instance;
    /**
     * Held weakly so the anchor can be collected; if it is gone when message 100 arrives, nothing
     * is shown.
     */
    private WeakReference<View> anchorView;
    /**
     * Both offsets are subtracted from the computed popup position, moving it left and up.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    
    private PopupWindow popupWindow;
    /**
     * Incremented on every show and every touch end, and copied into each delayed hide message's
     * arg1. A delayed hide acts only if its arg1 still equals this value.
     */
    private int popupSequence = 0;
    
    /**
     * Replaced for each popup; the handler reads its touchState to avoid hiding the strip
     * mid-gesture.
     */
    private EmojiScrollView scrollView;
    
    private String emojiText;
    
    Handler handler = new Handler(Looper.getMainLooper()) {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (anchorView.get() == null) {
                        return;
                    }
                    
                    // The unchecked cast holds because run() is the only sender of what == 100 and
                    // always puts a List<Emoji> in obj.
                    List<Emoji> faces = (List<Emoji>) msg.obj;
                    popupWindow = showPopupWindow(anchorView.get(), getDefaultSelectListener(), faces);
                    
                    // Schedules the auto-hide. If popupSequence was 3, this message carries 4; a
                    // later touch end bumps it to 5, so this message no longer matches and is
                    // ignored.
                    Message message = Message.obtain();
                    message.arg1 = ++popupSequence;
                    message.what = 101;
                    handler.sendMessageDelayed(message, 5000);
                    break;
                case 101:
                    // Hides only when no press or drag is in progress (state is -1 before any
                    // touch, UP after one) and the message is the newest scheduled one or the -1
                    // sent when nothing matched.
                    if ((scrollView == null || (scrollView.touchState != MotionEvent.ACTION_MOVE && scrollView.touchState != MotionEvent.ACTION_DOWN)) && (msg.arg1 == popupSequence || msg.arg1 == -1)) {
                        dismissShortcutPopWindow();
                    }
                    break;
            }
        }
        
    };
    
    private BQMMPopupViewTask() {
    }
    
    /**
     * Returns the shared instance rather than a new one, so setters called through any result
     * affect every caller.
     */
    public static BQMMPopupViewTask create() {
        return getInstance();
    }
    
    public void dismissShortcutPopWindow() {
        if (popupWindow != null) {
            // A popup whose Activity is finishing is still dismissed while showing, and the field
            // is always cleared.
            if (popupWindow.getContentView().getContext() instanceof Activity) {
                if (!((Activity) popupWindow.getContentView().getContext()).isFinishing() || popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                popupWindow = null;
            }
            else {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }
    
    @Override
    public void run() {
        // Texts longer than 32 chars end the task with no message posted, so a popup already
        // showing stays until its timer fires.
        if (emojiText.length() > 32)
            return;
        // Stop on broken surrogate pairs or undefined code points
        char[] chars = emojiText.toCharArray();
        // Set after a high surrogate and cleared after each complete code point. For "a" followed
        // by a valid pair, 'a' is checked as 97, the high half sets the flag, and the low half
        // forms the code point and clears it.
        boolean expectLow = false;
        // The search is abandoned for a high surrogate followed by another high surrogate or by a
        // character outside the surrogate ranges, a high surrogate ending the text, a low surrogate
        // without a matching high one before it, or any undefined code point.
        for (int i = 0; i < chars.length; i++) {
            if (Character.isHighSurrogate(chars[i])) {
                if (expectLow) {
                    return;
                }
                expectLow = true;
                if (i + 1 == chars.length) {
                    return;
                }
                continue;
            }
            int codePoint;
            if (Character.isLowSurrogate(chars[i])) {
                // A low surrogate at index 0 has no earlier char to pair with.
                if (i <= 0) {
                    return;
                }
                if (Character.isSurrogatePair(chars[i - 1], chars[i])) {
                    codePoint = Character.toCodePoint(chars[i - 1], chars[i]);
                }
                else {
                    return;
                }
            }
            else {
                if (expectLow) {
                    return;
                }
                codePoint = chars[i];
            }
            if (!Character.isDefined(codePoint)) {
                return;
            }
            expectLow = false;
        }
        
        EmojiSearcher searcher = EmojiSearcher.getInstance();
        List<Emoji> matchedFaces = null;
        // A failing search is printed and treated as no matches, so it falls through to the
        // keyword lookup.
        try {
            matchedFaces = searcher.searchEmojis(emojiText);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        if (matchedFaces == null)
            matchedFaces = new ArrayList<>();
        
        if (matchedFaces != null && matchedFaces.size() > 0) {
            // Removing through the iterator allows dropping entries mid-loop. Entries that are
            // null or have no package id are kept as they are.
            Iterator<Emoji> it = matchedFaces.iterator();
            while (it.hasNext()) {
                Emoji f = it.next();
                if (f != null && f.getPackageId() != null) {
                    List<Emoji> packageFaces = searcher.getPackageEmojis(f.getPackageId());
                    if (packageFaces.size() <= 0) {
                        it.remove();
                    }
                }
            }
        }
        
        // Keyword emojis are consulted only when fewer than 20 hits remain, but every new one is
        // appended. Fifteen hits plus ten new keyword emojis give 25, and showPopupWindow trims
        // that back to 20.
        if (matchedFaces.size() < 20) {
            List<Emoji> keyWordEmojis = SdkPreferenceHelper.getInstance().getKeywordEmojis(emojiText);
            if (keyWordEmojis != null && keyWordEmojis.size() > 0) {
                for (int i = 0, size = keyWordEmojis.size(); i < size; i++) {
                    // Duplicates are detected by guid, so an emoji found by both the search and
                    // the keyword list appears once.
                    if (!containsGuid(matchedFaces, keyWordEmojis.get(i).getGuid()))
                        matchedFaces.add(keyWordEmojis.get(i));
                }
            }
        }
        
        if (matchedFaces.size() > 0) {
            Message msg = Message.obtain();
            msg.what = 100;
            msg.obj = matchedFaces;
            handler.sendMessage(msg);
        }
        else {
            // arg1 -1 skips the sequence check, so an empty result hides any current popup at
            // once, unless it is being touched.
            Message message = Message.obtain();
            message.what = 101;
            message.arg1 = -1;
            handler.sendMessage(message);
        }
    }
    
    /**
     * Read by run() and by showPopupWindow's event log, so it must be set before the task runs.
     */
    public void setEmojiEmoText(String emojiText) {
        this.emojiText = emojiText;
    }
    
    /**
     * When set, this listener replaces the default one built in getDefaultSelectListener.
     */
    public void setOnPopupViewEmojiSelectListener(EmojiSelectCallbacks.OnEmojiSelectListener listener) {
        this.selectListener = listener;
    }
    
    @SuppressLint("NewApi")
    public void setPopupViewAnchor(View view) {
        anchorView = new WeakReference<View>(view);
    }
    
    /**
     * Builds the default once and stores it in selectListener for reuse. On selection it only acts
     * if BQMM has a send listener: it sends the emoji, reports a single-item send, and hides the
     * popup.
     */
    private EmojiSelectCallbacks.OnEmojiSelectListener getDefaultSelectListener() {
        if (selectListener == null)
            selectListener = new EmojiSelectCallbacks.OnEmojiSelectListener() {
                @Override
                public void onSelect(Emoji emoji) {
                    if (BQMM.getInstance().getBqmmSendMsgListener() != null) {
                        BQMM.getInstance().getBqmmSendMsgListener().onSendFace(emoji);
                        List<Emoticon> emoticons = new ArrayList<>();
                        Emoticon emot = new Emoticon();
                        emot.setGuid(emoji.getGuid());
                        emot.setEmoCode(emoji.getEmoCode());
                        emot.setEmoText(emoji.getEmoText());
                        emoticons.add(emot);
                        if (emoticons.size() > 0)
                            EmojiSendReporter.report("send", emoticons);
                        dismissShortcutPopWindow();
                    }
                }
            };
        return selectListener;
    }
    
    /**
     * The one-argument overload leaves the offsets from an earlier call in place; this one
     * replaces them.
     */
    @SuppressLint("NewApi")
    public void setPopupViewAnchor(View view, int offsetX, int offsetY) {
        anchorView = new WeakReference<View>(view);
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    
    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    private static synchronized BQMMPopupViewTask getInstance() {
        if (instance == null) {
            instance = new BQMMPopupViewTask();
        }
        return instance;
    }
    
    /**
     * Linear scan comparing each element's guid to faceGuid with equals.
     */
    private boolean containsGuid(List<Emoji> list, String faceGuid) {
        if (list.size() <= 0) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGuid().equals(faceGuid)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Builds one 90dp cell per emoji inside a padded strip, replaces any existing popup, and shows
     * the new one right-aligned just above the anchor.
     */
    @SuppressLint("NewApi")
    private PopupWindow showPopupWindow(View view, final EmojiSelectCallbacks.OnEmojiSelectListener listener, List<Emoji> emojis) {
        final Context context = view.getContext();
        
        // Trims the caller's list in place, which is the list built by run(), keeping the first
        // 20.
        if (emojis.size() > 20) {
            while (20 < emojis.size()) {
                emojis.remove(20);
            }
        }
        scrollView = new EmojiScrollView(context);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setHorizontalScrollBarEnabled(false);
        
        final LinearLayout bodyLayout = new LinearLayout(context);
        bodyLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bodyLayout.setBackgroundResource(EmojiDrawables.getResourceId("drawable", "bqmm_shortcut_emoji_bg"));
        bodyLayout.setPadding(DensityUtils.dip2px(5f), DensityUtils.dip2px(5f), DensityUtils.dip2px(5f), DensityUtils.dip2px(5f));
        
        final int sticker_size = DensityUtils.dip2px(90);
        
        final ViewGroup.LayoutParams originParams = new ViewGroup.LayoutParams(sticker_size, sticker_size);
        
        for (final Emoji face : emojis) {
            final FrameLayout frameLayout = new FrameLayout(context);
            frameLayout.setLayoutParams(originParams);
            final BQMMMessageText text = new BQMMMessageText(context);
            text.setStickerSize(sticker_size);
            frameLayout.addView(text);
            bodyLayout.addView(frameLayout);
            
            // An emoji with a local image path is drawn and made clickable at once. Otherwise a
            // loading animation plays while the main image downloads.
            if (face.getPathofImage() != null) {
                text.showEmoji(face);
                text.setDisableEmojiDetail(true);
                text.setDisableNextListenerUntilSuccess();
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onSelect(face);
                            if (context == null)
                                return;
                            BQMMEventParam param = new BQMMEventParam();
                            param.setPackageId(face.getPackageId());
                            param.setEmojiId(face.getGuid());
                            EventLogger.log(EventLogger.EventType.clickPopupEmoji
                                    .toString(), param);

                        }
                    }
                });
            }
            else {
                final GifMovieView gifMovieView = new GifMovieView(context);
                gifMovieView.setLayoutParams(originParams);
                frameLayout.addView(gifMovieView);
                gifMovieView.startLoadingAnimation();
                EmojiImageLoader.loadImage(face.getMainImage(), null, new EmojiImageLoader.GifLoadCallback() {
                    @Override
                    public void onSuccess(String localPath) {
                        // The loader callback is moved onto the main looper before any view is
                        // touched. On success the loading view is hidden and the cell gets the
                        // same click handling as a ready emoji.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                gifMovieView.setMovie(null);
                                gifMovieView.setVisibility(View.GONE);
                                text.showEmoji(face);
                                text.setDisableEmojiDetail(true);
                                text.setDisableNextListenerUntilSuccess();
                                text.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onSelect(face);
                                            if (context == null)
                                                return;
                                            BQMMEventParam param = new BQMMEventParam();
                                            param.setPackageId(face.getPackageId());
                                            param.setEmojiId(face.getGuid());
                                            EventLogger.log(EventLogger.EventType.clickPopupEmoji.toString(), param);
                                        }
                                    }
                                });
                            }

                        });
                    }
                    
                    // On failure the loading animation simply keeps running, and the cell never
                    // becomes clickable.
                    @Override
                    public void onFailure() {
                    }
                }, face.getGuid(), face.getPackageId());
            }
        }
        scrollView.addView(bodyLayout);
        // Dismissing before creating the new window keeps at most one popup tracked in
        // popupWindow.
        dismissShortcutPopWindow();
        
        // At density 2 with three emojis, each cell is 180px and the padding is 10px per side,
        // giving 3*180+20 = 560px. The result is capped at screen width, and the scroll view
        // handles any overflow.
        int bodyWidth = emojis.size() * sticker_size + bodyLayout.getPaddingLeft() + bodyLayout.getPaddingRight();
        int screenWidth = DensityUtils.getScreenW(context);
        int windowWidth = (bodyWidth > screenWidth) ? screenWidth : bodyWidth;
        
        PopupWindow pw = new PopupWindow(scrollView, windowWidth, DensityUtils.dip2px(90) + bodyLayout.getPaddingTop() + bodyLayout.getPaddingBottom());
        // Not focusable, so the window under the popup keeps input focus while the popup is shown.
        pw.setFocusable(false);
        pw.setOutsideTouchable(true);
        
        int[] anchorLocation = new int[2];
        view.getLocationOnScreen(anchorLocation);
        
        // Aligns the popup's right edge with the anchor's right edge and its bottom with the
        // anchor's top. An anchor at x=100 with width 600 and a 560px window gives x = 100+600-560
        // = 140 before offsetX.
        int xOffset = anchorLocation[0] + view.getWidth() - pw.getWidth() - offsetX;
        int yOffset = anchorLocation[1] - pw.getHeight() - offsetY;
        
        pw.showAtLocation(view, Gravity.NO_GRAVITY, xOffset, yOffset);
        
        BQMMEventParam params = new BQMMEventParam();
        params.setKeyword(emojiText);
        EventLogger.log(EventLogger.EventType.showEmojiPopup.toString(), params);
        
        return pw;
    }
    
    /**
     * Inner, non-static class so it can bump the outer popupSequence and post to the outer
     * handler.
     */
    private class EmojiScrollView extends HorizontalScrollView {
        
        /**
         * -1 until the first touch; the handler reads it to skip hides during a press or drag.
         */
        private int touchState = -1;
        
        public EmojiScrollView(Context context) {
            super(context);
        }
        
        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchState = MotionEvent.ACTION_DOWN;
                    break;
                case MotionEvent.ACTION_MOVE:
                    touchState = MotionEvent.ACTION_MOVE;
                    break;
                case MotionEvent.ACTION_UP:
                    touchState = MotionEvent.ACTION_UP;
                    // auto hide popwindow 5 seconds after the touch ends
                    Message message = Message.obtain();
                    message.arg1 = ++popupSequence;
                    message.what = 101;
                    handler.sendMessageDelayed(message, 5000);
                    break;
                // Cancel leaves the state at DOWN or MOVE and schedules nothing, so timed hides
                // are skipped until a later touch ends.
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            // The event still goes through normal dispatch so scrolling and cell clicks keep
            // working.
            return super.dispatchTouchEvent(ev);
        }
    }
}
