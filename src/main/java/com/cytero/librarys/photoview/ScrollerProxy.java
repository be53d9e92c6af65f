/*
 * Wraps a platform scroller behind one abstract API so fling code runs on any SDK level. create
 * picks the OverScroller-backed subclass from Gingerbread on and the plain Scroller-backed one
 * before it, and each subclass forwards every call to its own scroller. A caller starts a fling,
 * then calls computeScrollOffset and reads getCurrX/getCurrY on each frame until it returns false,
 * or stops early with forceFinished.
 */
package com.cytero.librarys.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

/**
 * Both subclasses are private, so instances come only from create.
 */
public abstract class ScrollerProxy {

    /**
     * 获取Scroller代理
     *
     * @param context
     * @return
     */
    public static ScrollerProxy create(Context context) {
        // The SDK check runs at runtime, so OverScroller, which exists from API 9, is only
        // constructed on devices that have it; the @TargetApi on GingerScroller depends on this
        // guard.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
            return new PreGingerScroller(context);

        return new GingerScroller(context);
    }

    /**
     * 处理滚动
     *
     * @return
     */
    public abstract boolean computeScrollOffset();

    /**
     * 获取x位置
     *
     * @return
     */
    public abstract int getCurrX();

    /**
     * 获取y位置
     *
     * @return
     */
    public abstract int getCurrY();

    /**
     * 快速滚动
     *
     * @param startX    初始 x 位置
     * @param startY    初始 y 位置
     * @param velocityX x轴方向速度
     * @param velocityY y轴方向速度
     * @param minX      x轴方向上最小值
     * @param maxX      x轴方向上最大值
     * @param minY      y轴方向上最小值
     * @param maxY      y轴方向上最大值
     * @param overX     x轴方向上超过最大最小可超过滚动范围
     * @param overY     y轴方向上超过最大最小可超过滚动范围
     */
    public abstract void fling(int startX, int startY, int velocityX,
                               int velocityY, int minX, int maxX, int minY, int maxY,
                               int overX, int overY);

    /**
     * 强制结束滚动
     *
     * @param finished
     */
    public abstract void forceFinished(boolean finished);

    @TargetApi(9)
    private static class GingerScroller extends ScrollerProxy {

        /**
         * OverScroller accepts overscroll ranges, so overX and overY take effect on this path.
         */
        private OverScroller mScroller;

        public GingerScroller(Context context) {
            mScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            // Each call advances the animation and updates the current position; it returns false
            // once the scroll has finished.
            return mScroller.computeScrollOffset();
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }
    }

    private static class PreGingerScroller extends ScrollerProxy {

        private Scroller mScroller;

        public PreGingerScroller(Context context) {
            mScroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return mScroller.computeScrollOffset();
        }

        @Override
        public int getCurrX() {
            return mScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return mScroller.getCurrY();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller's fling has no overscroll parameters, so overX and overY are dropped and
            // the position is bounded by the min/max values alone.
            mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            mScroller.forceFinished(finished);
        }
    }
}
