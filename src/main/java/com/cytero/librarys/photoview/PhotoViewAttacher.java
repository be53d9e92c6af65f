/*
 * Makes the photo in an ImageView zoomable by combining two matrices: baseMatrix fits the drawable
 * into the view and suppMatrix holds the user's zoom and pan in view coordinates. Touches go to a
 * tap detector and to a VersionedGestureDetector, which calls back onScale, onDrag and onFling
 * here. Every change to suppMatrix goes through checkAndDisplayMatrix, which clamps the photo to
 * the view, records in scrollEdge which side edges it touches, and sets the combined matrix on the
 * view. Zoom animations and flings run frame by frame as runnables posted with postOnAnimation.
 * update must run whenever the drawable or the view size changes.
 */
package com.cytero.librarys.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Makes an ImageView zoomable: pinch to scale (1x to 3x), drag and fling to move a zoomed photo,
 * double tap to zoom to 1.75x at the tap and back. The photo is fitted to the view, centred, and
 * never dragged past its edges; at a side edge the drag is left to the parent, so a ViewPager can
 * turn the page. The view's image matrix carries the result, so the view must use
 * ScaleType.MATRIX.
 */
public class PhotoViewAttacher implements View.OnTouchListener, VersionedGestureDetector.GestureListener {

    /** A single tap; x and y are the tap's place on the photo as fractions of its shown size. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;
    /**
     * Length of the double-tap and snap-back zoom animation, in milliseconds.
     */
    private static final long ZOOM_DURATION = 200L;

    /**
     * Which side edges of the view the photo touches; set by checkMatrixBounds and read by onDrag.
     */
    private static final int EDGE_NONE = -1;
    private static final int EDGE_LEFT = 0;
    private static final int EDGE_RIGHT = 1;
    private static final int EDGE_BOTH = 2;

    private final WeakReference<ImageView> imageViewRef;
    private final VersionedGestureDetector scaleDragDetector;
    private final GestureDetector tapDetector;

    /** Fits the photo into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    /**
     * Scratch matrix rebuilt by each getDrawMatrix call as the base fit followed by the user's
     * transform.
     */
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused by getDisplayRect on every call, so a returned rect changes on the next call and must
     * not be kept.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private OnPhotoTapListener photoTapListener;
    private FlingRunnable currentFling;
    /**
     * Starts at EDGE_BOTH, so until bounds are first checked every drag is offered to the parent.
     */
    private int scrollEdge = EDGE_BOTH;

    public PhotoViewAttacher(ImageView imageView) {
        // Held weakly; every method fetches the view again and does nothing once it is gone.
        imageViewRef = new WeakReference<>(imageView);
        // The attacher replaces any touch listener the view already had.
        imageView.setOnTouchListener(this);
        Context context = imageView.getContext();
        scaleDragDetector = VersionedGestureDetector.create(context, this);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ImageView view = getImageView();
                RectF rect = getDisplayRect();
                if (view != null && photoTapListener != null && rect != null) {
                    // Turns the tap into fractions of the shown photo; with the photo at left 100
                    // and width 400, a tap at x 300 gives 0.5.
                    photoTapListener.onPhotoTap(view, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles zoom: below 1.75x it goes to 1.75x, otherwise back to 1x, so a double
                // tap at 3x returns to the fitted size.
                zoomTo(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY());
                return true;
            }
        });
        // The view may have no size yet; baseMatrix then stays identity until onSizeChanged calls
        // update again.
        update();
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    /** Fits the current drawable to the current view size again and drops the user's zoom. */
    public void update() {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        // The fit is rebuilt before the user's zoom is dropped, so the bounds check that follows
        // works on the new fit.
        updateBaseMatrix(view);
        suppMatrix.reset();
        checkAndDisplayMatrix();
    }

    void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = getImageView();
        if (view == null || view.getDrawable() == null) {
            // Returning false without a drawable leaves the touch to the view's normal handling.
            return false;
        }
        ViewParent parent = v.getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keep the gesture here until onDrag finds the photo at an edge.
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                // A new touch stops any fling still moving the photo.
                cancelFling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // onScale always allows shrinking, so a pinch can leave the photo below 1x; on
                // release it animates back to 1x around the photo's centre.
                if (getScale() < MIN_SCALE) {
                    RectF rect = getDisplayRect();
                    if (rect != null) {
                        zoomTo(MIN_SCALE, rect.centerX(), rect.centerY());
                    }
                }
                break;
            default:
                break;
        }
        // Both detectors see every event, and returning true keeps the whole gesture in this
        // listener.
        tapDetector.onTouchEvent(event);
        scaleDragDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        // Growth stops once the scale reaches 3x while shrinking is always allowed; one step can
        // still pass 3x, as 2.9x times 1.1 gives 3.19x.
        if (getScale() < MAX_SCALE || scaleFactor < 1f) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    @Override
    public void onDrag(float dx, float dy) {
        ImageView view = getImageView();
        // The photo is not panned while a pinch is in progress.
        if (view == null || scaleDragDetector.isScaling()) {
            return;
        }
        // Translating first and clamping after undoes any move past an edge and updates scrollEdge
        // for the test below.
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = view.getParent();
        // EDGE_LEFT means the photo's left edge sits on the view's; a rightward drag of at least
        // one pixel then cannot move it, so the parent may take the gesture.
        boolean atEdge = scrollEdge == EDGE_BOTH
                || (scrollEdge == EDGE_LEFT && dx >= 1f)
                || (scrollEdge == EDGE_RIGHT && dx <= -1f);
        if (atEdge && parent != null) {
            parent.requestDisallowInterceptTouchEvent(false);
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        ImageView view = getImageView();
        if (view == null) {
            return;
        }
        cancelFling();
        currentFling = new FlingRunnable(view.getContext());
        // fling returns false when the photo fits the view on both axes, and then nothing is
        // posted.
        if (currentFling.fling(view.getWidth(), view.getHeight(), (int) velocityX, (int) velocityY)) {
            ViewCompat.postOnAnimation(view, currentFling);
        }
    }

    private ImageView getImageView() {
        return imageViewRef.get();
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float skewY = matrixValues[Matrix.MSKEW_Y];
        // The length of the matrix's x column is the zoom; with scaleX 2 and no skew it is 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    private Matrix getDrawMatrix() {
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after the fit, so the user's zoom and pan act in view
        // pixels.
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    /** Where the photo is shown inside the view, or null without a sized drawable. */
    private RectF getDisplayRect() {
        ImageView view = getImageView();
        Drawable drawable = view == null ? null : view.getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return null;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's own bounds through the full matrix to get where it appears on
        // screen.
        getDrawMatrix().mapRect(displayRect);
        return displayRect;
    }

    private void updateBaseMatrix(ImageView view) {
        baseMatrix.reset();
        Drawable drawable = view.getDrawable();
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        // Without a drawable or view size baseMatrix stays identity.
        if (drawable == null || viewWidth == 0 || viewHeight == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF target = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER scales uniformly so the whole photo fits and centres it; a 1000x500 photo in a
        // 500x500 view becomes 500x250 at top 125.
        baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
    }

    private void checkAndDisplayMatrix() {
        checkMatrixBounds();
        ImageView view = getImageView();
        if (view != null) {
            view.setImageMatrix(getDrawMatrix());
        }
    }

    /**
     * A photo smaller than the view on an axis is centred on it; a larger one may not leave a gap
     * at either edge.
     */
    private void checkMatrixBounds() {
        ImageView view = getImageView();
        RectF rect = getDisplayRect();
        if (view == null || rect == null) {
            return;
        }
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewHeight) {
            // A view 500 high showing a photo 250 high at top 0 gives deltaY 125, centring it.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
            scrollEdge = EDGE_BOTH;
        } else if (rect.left >= 0) {
            deltaX = -rect.left;
            scrollEdge = EDGE_LEFT;
        } else if (rect.right <= viewWidth) {
            deltaX = viewWidth - rect.right;
            scrollEdge = EDGE_RIGHT;
        } else {
            scrollEdge = EDGE_NONE;
        }
        // The correction goes into suppMatrix so it stays with the user's transform.
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        ImageView view = getImageView();
        if (view != null) {
            // The start scale is read now; focusX and focusY are view coordinates kept fixed while
            // the photo scales.
            ViewCompat.postOnAnimation(view, new AnimatedZoomRunnable(getScale(), scale, focusX, focusY));
        }
    }

    private class AnimatedZoomRunnable implements Runnable {
        private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
        private final long startTime = System.currentTimeMillis();
        private final float startScale;
        private final float targetScale;
        private final float focusX;
        private final float focusY;

        AnimatedZoomRunnable(float startScale, float targetScale, float focusX, float focusY) {
            this.startScale = startScale;
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
        }

        @Override
        public void run() {
            ImageView view = getImageView();
            if (view == null) {
                return;
            }
            // Progress runs from 0 to 1 over ZOOM_DURATION; at 100 ms it is 0.5, which this
            // interpolator also maps to 0.5.
            float progress = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
            float scale = startScale + (targetScale - startScale) * interpolator.getInterpolation(progress);
            // The factor is taken against the current scale, so each frame reaches the absolute
            // scale wanted; from 1.2x toward 1.375x it is about 1.146.
            float factor = scale / getScale();
            suppMatrix.postScale(factor, factor, focusX, focusY);
            checkAndDisplayMatrix();
            // Reposts until progress reaches 1, so the last frame lands exactly on targetScale.
            if (progress < 1f) {
                ViewCompat.postOnAnimation(view, this);
            }
        }
    }

    /** Moves a zoomed photo on after the finger has left, until it slows down or hits an edge. */
    private class FlingRunnable implements Runnable {
        private final ScrollerProxy scroller;
        private int currentX;
        private int currentY;

        FlingRunnable(Context context) {
            scroller = ScrollerProxy.create(context);
        }

        /** The scroller position is how far the photo is scrolled; false if it cannot move. */
        boolean fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return false;
            }
            // Scroller X is how far the photo's left edge lies left of the view; with width 1000
            // in a 500 view at left -200 it starts at 200 within 0 to 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            int minX = startX;
            // An axis on which the photo fits gets an empty range and does not move.
            int maxX = startX;
            int minY = startY;
            int maxY = startY;
            if (viewWidth < rect.width()) {
                minX = 0;
                maxX = Math.round(rect.width() - viewWidth);
            }
            if (viewHeight < rect.height()) {
                minY = 0;
                maxY = Math.round(rect.height() - viewHeight);
            }
            if (minX == maxX && minY == maxY) {
                return false;
            }
            currentX = startX;
            currentY = startY;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
            return true;
        }

        void cancel() {
            scroller.forceFinished(true);
        }

        @Override
        public void run() {
            ImageView view = getImageView();
            // Stops when the scroller has finished or the view is gone, since nothing is reposted.
            if (view == null || !scroller.computeScrollOffset()) {
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            // A growing scroller position means the photo moves left, so 200 to 230 translates by
            // -30.
            suppMatrix.postTranslate(currentX - newX, currentY - newY);
            checkAndDisplayMatrix();
            currentX = newX;
            currentY = newY;
            ViewCompat.postOnAnimation(view, this);
        }
    }
}
