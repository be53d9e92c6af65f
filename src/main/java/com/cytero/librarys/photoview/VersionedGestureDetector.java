/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener, using
 * the richest detector the running SDK supports. The detectors form a chain: CupcakeDetector
 * follows one touch and reports drags past the touch slop and flings above the minimum velocity.
 * EclairDetector follows one active pointer among several and feeds its coordinates to that logic.
 * FroyoDetector also passes every event through a ScaleGestureDetector first. Instances should
 * come from create, which sets listener before any event is delivered.
 */
package com.cytero.librarys.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {

    /**
     * 手势监听
     */
    public interface GestureListener {
        /** 缩放 */
        void onScale(float scaleFactor, float focusX, float focusY);

        /** 拖拽 */
        void onDrag(float dx, float dy);

        /** 惯性滚动 */
        void onFling(float startX, float startY, float velocityX, float velocityY);
    }

    /**
     * Set only by create; every detector dispatches onDrag, onFling and onScale to it, so it must
     * be non-null before events are fed.
     */
    GestureListener listener;

    /**
     * 创建手势侦听器
     *
     * @param context
     * @param listener
     * @return
     */
    public static VersionedGestureDetector create(Context context, GestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        VersionedGestureDetector detector;
        // Multi-pointer MotionEvent methods start at Eclair and ScaleGestureDetector at Froyo, so
        // each branch picks the newest subclass whose APIs exist.
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new CupcakeDetector(context);
        } else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new EclairDetector(context);
        } else {
            detector = new FroyoDetector(context);
        }

        detector.listener = listener;

        return detector;
    }

    /**
     * 触摸事件
     *
     * @param ev
     * @return
     */
    public abstract boolean onTouchEvent(MotionEvent ev);

    /**
     * 正在缩放
     *
     * @return
     */
    public abstract boolean isScaling();

    /**
     * android-1.5使用的手势侦听（只处理拖拽和惯性滚动）
     */
    private static class CupcakeDetector extends VersionedGestureDetector {

        /**
         * Holds the down point until dragging starts, then the last reported drag point; each move
         * delta is measured from here.
         */
        float lastX;
        float lastY;
        private VelocityTracker velocityTracker;
        /**
         * Latched true once the finger has moved at least touchSlop from the down point; reset
         * only on ACTION_DOWN.
         */
        private boolean dragging;

        final float touchSlop; // 默认距离
        final float minFlingVelocity; // 最小惯性滚动速度


        public CupcakeDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is not masked here, so pointer down/up actions carry index bits, match no
            // case and leave the state unchanged.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tracker per gesture; it is recycled on ACTION_UP or ACTION_CANCEL.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);

                    lastX = getActiveX(event);
                    lastY = getActiveY(event);
                    dragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    final float x = getActiveX(event);
                    final float y = getActiveY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    if (!dragging) {
                        // Slop is tested on straight-line distance: dx=3, dy=4 gives 5 px, which
                        // starts a drag when touchSlop is 5 or less, and that first onDrag then
                        // includes the whole distance.
                        dragging = (float) Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    if (dragging) {
                        listener.onDrag(dx, dy);
                        // The reference point moves only while dragging, so small moves below the
                        // slop add up instead of being lost.
                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            // Samples are recorded only once dragging, so the fling velocity
                            // reflects the drag itself.
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;

                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    if (dragging) {
                        if (velocityTracker != null) {
                            lastX = getActiveX(event);
                            lastY = getActiveY(event);

                            // 更新一次
                            velocityTracker.addMovement(event);
                            //单位，不小于2.1版本，更大单位1000，就是1s，表示1秒内手指滑过多少个像素
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // 速度足够时进行惯性滚动
                            if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                                // Velocities are negated, so a finger moving right at vX=1200 px/s
                                // is reported as velocityX=-1200, starting from the release point.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }

                    // 回收
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            // Every event is consumed, including actions no case handles.
            return true;
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        /**
         * Single-pointer coordinates; EclairDetector overrides both to read the active pointer
         * instead.
         */
        float getActiveX(MotionEvent ev) { return ev.getX(); }
        float getActiveY(MotionEvent ev) { return ev.getY(); }
    }

    /**
     * eclair手势侦听
     */
    @TargetApi(5)
    private static class EclairDetector extends CupcakeDetector {

        /**
         * Means no pointer is followed, between ACTION_UP or ACTION_CANCEL and the next
         * ACTION_DOWN.
         */
        private static final int INVALID_POINTER_ID = -1;

        private int activePointerId = INVALID_POINTER_ID;
        /**
         * Index of activePointerId in the current event, recomputed on every event before the
         * parent reads coordinates.
         */
        private int activePointerIndex = 0;

        public EclairDetector(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Masking strips the pointer index bits so ACTION_POINTER_UP is recognized whichever
            // pointer lifted.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Extracts which pointer lifted; an action whose index bits hold 1 gives
                    // pointerIndex 1.
                    final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // Switches to the other of the first two pointers and resets lastX/lastY
                        // to its position, so the next move delta does not jump by the distance
                        // between the fingers.
                        activePointerId = ev.getPointerId(newPointerIndex);

                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }

            // Pointer id 0 is used when none is active; findPointerIndex gives -1 for an id absent
            // from this event, and an exception from reading such an index is caught in
            // getActiveX/Y, which fall back to the primary pointer.
            activePointerIndex = ev.findPointerIndex(activePointerId != INVALID_POINTER_ID ? activePointerId : 0);

            // Pointer bookkeeping runs first so the parent's drag deltas use the updated index
            // and, after a switch, the reset last position.
            return super.onTouchEvent(ev);
        }

        @Override
        float getActiveX(MotionEvent ev) {
            try {
                return ev.getX(activePointerIndex);
            } catch (Exception e) {
                return ev.getX();
            }
        }

        @Override
        float getActiveY(MotionEvent ev) {
            try {
                return ev.getY(activePointerIndex);
            } catch (Exception e) {
                return ev.getY();
            }
        }
    }

    /**
     * froyo缩放侦听
     */
    @TargetApi(8)
    private static class FroyoDetector extends EclairDetector {

        /**
         * Bridges ScaleGestureDetector callbacks to the GestureListener; onScaleBegin returning
         * true lets the detector keep sending onScale for the gesture.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is relative to the previous scale event: 1.05 means 5% larger
                // than at the last callback, not at gesture start.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // Do nothing
            }
        };

        private final ScaleGestureDetector scaleDetector;

        public FroyoDetector(Context context) {
            super(context);

            scaleDetector = new ScaleGestureDetector(context, scaleListener);
        }

        @Override
        public boolean isScaling() {
            // The drag logic still runs during a pinch, so callers can use this to ignore drags
            // while scaling.
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // The scale detector sees every event first; its return value is ignored and the drag
            // and fling logic always runs afterwards.
            scaleDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
