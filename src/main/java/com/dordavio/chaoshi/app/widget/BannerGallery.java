/*
 * Extends Gallery so a banner of ZoomImageView pages can be pinched, double-tapped, panned and
 * flung. A touch listener set in the constructor scales the selected image by the ratio of the
 * current two-finger distance to the first distance measured in that gesture, while the double-tap
 * detector and the onTouchEvent switch share the zooming flag and selectedImage. onScroll pans a
 * zoomed image until an edge reaches the screen bounds given by AppContext.screenWidth and
 * AppContext.screenHeight, then hands the drag to the gallery. On release the image is snapped
 * vertically and raised back to getScaleRate, and dispatchTouchEvent decides whether the parent
 * may intercept a mostly vertical drag.
 */
package com.dordavio.chaoshi.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

import com.dordavio.chaoshi.app.application.AppContext;
import com.dordavio.chaoshi.app.base.BaseFragment;

public class BannerGallery extends Gallery {

    private float touchDownX;
    private ZoomImageView selectedImage;
    private float moveX;
    private float moveY;
    private float touchDownY;

    /**
     * True from the second pointer going down until ACTION_UP or ACTION_CANCEL; while it is true,
     * onScroll neither pans nor scrolls a zoomed image.
     */
    private boolean zooming = false;

    /**
     * Number of banner pages, set through setCount; with fewer than two, onScroll moves nothing
     * and onFling returns false, so a single banner stays put.
     */
    private int count = 0;

    /**
     * Latest and ACTION_DOWN coordinates recorded by dispatchTouchEvent, used there to classify
     * the drag direction.
     */
    private float curX = 0, startX= 0;
    private float curY = 0, startY= 0;

    private GestureDetector gestureDetector;

    private class DoubleTapListener extends
            GestureDetector.SimpleOnGestureListener {
        /**
         * Returns true even when the selected view is not a ZoomImageView, so every double tap
         * counts as handled.
         */
        public boolean onDoubleTap(MotionEvent e) {
            View view = (View) getSelectedView();

            if (view instanceof ZoomImageView) {
                selectedImage = (ZoomImageView) view;

                // Double tap toggles the zoom. Above getScaleRate it animates back to
                // getScaleRate, otherwise to scale 1, both about (AppContext.screenWidth / 2, AppContext.screenHeight /
                // 2).
                if (selectedImage.getScale() > selectedImage.getScaleRate()) {
                    selectedImage.zoomToAnimated(selectedImage.getScaleRate(),
                            AppContext.screenWidth / 2, AppContext.screenHeight / 2, 200);
                } else {
                    selectedImage.zoomToAnimated(1, AppContext.screenWidth / 2, AppContext.screenHeight / 2, 200);
                }
            }

            return true;
        }
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public BannerGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // gestureDetector and the pinch listener are created in this constructor, which every
        // other constructor reaches. onTouchEvent feeds gestureDetector every event.
        gestureDetector = new GestureDetector(new DoubleTapListener());

        this.setOnTouchListener(new OnTouchListener()
        {
            // initialDistance is reset to 0 on ACTION_DOWN so the first two-finger move records
            // the baseline instead of scaling; initialScale is the image scale at that touch-down.
            float initialDistance;
            float initialScale;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View view = (View) getSelectedView();

                if (view instanceof ZoomImageView) {
                    selectedImage = (ZoomImageView) view;


                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        initialDistance = 0;
                        initialScale = selectedImage.getScale();
                    }

                    if (event.getAction() == MotionEvent.ACTION_MOVE
                            && event.getPointerCount() == 2) {

                        // Euclidean distance between the two pointers.
                        float newDist = (float) Math.sqrt((event.getX(0) - event.getX(1))
                                * (event.getX(0) - event.getX(1))
                                + (event.getY(0) - event.getY(1))
                                * (event.getY(0) - event.getY(1)));

                        if (initialDistance == 0) {
                            initialDistance = newDist;
                        } else {
                            // Example: a 200 px baseline that grows to 300 px with initialScale
                            // 1.5 gives scalef 1.5 and target scale 2.25. The pivot x expression
                            // reduces to event.getX(0), the first pointer's position.
                            float scalef = newDist / initialDistance;
                            selectedImage.zoomTo(initialScale * scalef,
                                    event.getX(0) - event.getX(1) + event.getX(1),
                                    event.getY(0) - event.getY(1) + event.getY(1),
                                    false);
                        }

                    }
                }

                // Returning false lets the event go on to onTouchEvent, which feeds the gesture
                // detector and the gallery's own handling.
                return false;
            }
        });
    }

    private BaseFragment fragment;

    public void setCount(int count) {
        this.count = count;
    }

    public void setFragment(BaseFragment fragment) {
        this.fragment = fragment;
    }

    private void setScrollState(boolean canScoll) {

    }

    public BannerGallery(Context context) {
        this(context, null);
    }


    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        View view = (View) getSelectedView();


        // Only a ZoomImageView page with more than one banner can pan; any other page scrolls the
        // gallery only when the drag is more horizontal than vertical.
        if (count > 1 && view instanceof ZoomImageView) {
            selectedImage = (ZoomImageView) view;

            // values receives the 3x3 image matrix, whose MTRANS_X entry is the image's left
            // offset inside the view.
            float[] values = new float[9];

            selectedImage.getImageMatrix().getValues(values);
            float scaledWidth = selectedImage.getImageWidth()
                    * selectedImage.getScale();
            float scaledHeight = selectedImage.getImageHeight()
                    * selectedImage.getScale();

            // An image that fits inside AppContext.screenWidth by AppContext.screenHeight can't pan, so the drag
            // scrolls the gallery.
            if ((int) scaledWidth <= AppContext.screenWidth && (int) scaledHeight <= AppContext.screenHeight) {
                super.onScroll(e1, e2, distanceX, distanceY);
                return false;
            }

            float transX = values[Matrix.MTRANS_X];
            float right = transX + scaledWidth;
            float oldTransX = transX;
            float distX = distanceX;

            // The page's on-screen bounds show whether the gallery is still partway through moving
            // to it.
            Rect r = new Rect();
            selectedImage.getGlobalVisibleRect(r);

            if (distanceX > 0) {
                // A view still offset from the left is mid-transition. A right edge already inside
                // AppContext.screenWidth has nothing left to reveal. Both cases hand the drag to the
                // gallery.
                if (r.left > 0) {
                    super.onScroll(e1, e2, distanceX, distanceY);
                } else if (right < AppContext.screenWidth) {
                    super.onScroll(e1, e2, distanceX, distanceY);
                } else {
                    // While a second finger is down, nothing pans or scrolls. The image pans only
                    // while its right edge stays at or past AppContext.screenWidth. Example: right 1200,
                    // AppContext.screenWidth 1080: distX 100 leaves 1100 and pans; 150 leaves 1050 and
                    // scrolls.
                    if (!zooming) {
                        if (right - distX >= AppContext.screenWidth)
                            selectedImage.translateBy(-distX, -distanceY);
                        else
                            super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            } else if (distanceX < 0) {

                // Finger moving right: a page whose right edge falls short of the screen, or an
                // image whose left edge has moved past 0, hands the drag to the gallery.
                if (r.right < AppContext.screenWidth) {
                    super.onScroll(e1, e2, distanceX, distanceY);
                } else if (transX > 0) {
                    super.onScroll(e1, e2, distanceX, distanceY);
                } else {
                    if (!zooming) {
                        // Pans only while the left edge stays at or left of 0. Example: transX
                        // -120 with distX -100 gives 20, so the image pans; with distX -150 it
                        // gives -30 and the gallery scrolls.
                        if (-oldTransX + distX >= 0)
                            selectedImage.translateBy(-distX, -distanceY);
                        else
                            super.onScroll(e1, e2, distanceX, distanceY);
                    }
                }
            }

        } else if (count > 1 && Math.abs(distanceX) > Math.abs(distanceY)) {

            setScrollState(false);
            super.onScroll(e1, e2, distanceX, distanceY);
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {

        // With fewer than two banners the fling is not consumed.
        if (count < 2) {
            return false;
        }

        // A fling becomes one D-pad key press whatever its velocity: a rightward fling selects the
        // previous item and a leftward one the next.
        int keyCode;
        if (isMovingRight(e1, e2))
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        else
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;

        setScrollState(true);
        this.onKeyDown(keyCode, null);

        return true;
    }

    private boolean isMovingRight(MotionEvent e1, MotionEvent e2) {
        // Compares only the x coordinates of the first and current events; an equal x counts as
        // leftward.
        if (e2.getX() > e1.getX())
            return true;
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // The detector sees every event first, so double taps are found even while the gallery
        // handles the same events.
        gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                moveX = event.getX();
                moveY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                zooming = false;
                setScrollState(true);
                break;
            case MotionEvent.ACTION_UP:

                View v = getSelectedView();
                if (v instanceof ZoomImageView) {
                    selectedImage = (ZoomImageView) v;


                    float scaledWidth = selectedImage.getImageWidth()
                            * selectedImage.getScale();
                    float scaledHeight = selectedImage.getImageHeight()
                            * selectedImage.getScale();

                    float[] values = new float[9];
                    selectedImage.getImageMatrix().getValues(values);
                    float transY = values[Matrix.MTRANS_Y];

                    float bottom = scaledHeight + transY;

                    // Taller than AppContext.screenHeight: close any gap above the top or below the bottom.
                    // Otherwise negative transY with the bottom inside aligns the top, and
                    // positive transY with the bottom past AppContext.screenHeight aligns the bottom.
                    if ((int) scaledHeight > AppContext.screenHeight) {
                        if (transY > 0) {
                            selectedImage.translateYAnimated(-transY, 200);
                        }

                        // Example: screenHeight 1920, scaledHeight 2400, transY -600 gives bottom
                        // 1800, so the image slides down 120 to put its bottom on the screen edge.
                        if (bottom < AppContext.screenHeight) {
                            selectedImage.translateYAnimated(AppContext.screenHeight - bottom, 200);
                        }
                    } else {
                        if (transY < 0) {
                            if (bottom < AppContext.screenHeight)
                                selectedImage.translateYAnimated(-transY,200);
                        }

                        if (bottom > AppContext.screenHeight) {
                            if (transY > 0)
                                selectedImage.translateYAnimated(AppContext.screenHeight - bottom, 200);
                        }
                    }

                    // A scale below getScaleRate is animated back up to it about the screen
                    // centre, so a pinch can't leave the image smaller than that rate.
                    if (selectedImage.getScale() < selectedImage.getScaleRate()) {
                        selectedImage.zoomToAnimated(selectedImage.getScaleRate(),
                                AppContext.screenWidth / 2, AppContext.screenHeight / 2, 200);
                    }


                }

                zooming = false;
                setScrollState(true);
                break;

            // A second pointer going down marks a pinch; onScroll stops panning and scrolling
            // until release.
            case MotionEvent.ACTION_POINTER_1_DOWN:
                zooming = true;
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is dispatched first, so the classification below only changes who may
        // intercept the events that follow.
        boolean rect = super.dispatchTouchEvent(event);
        curX = event.getX();
        curY = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {

            startX = curX;
            startY = curY;
        }

        // Example: start (100, 100) and current (130, 200) move 30 in x (not over 80) and 100 in
        // y, and 100 - 30 = 70 > 30, so the drag counts as vertical and the parent may intercept
        // it.
        boolean xMovement  = Math.abs(startX - curX) > 80;
        boolean horSlide   = Math.abs(startX - curX) < Math.abs(startY - curY);
        boolean verSlide   = Math.abs(startY-curY)-Math.abs(startX-curX) > 30;


        if (!xMovement && horSlide && verSlide )
        {
            setScrollState(true);
            requestDisallowInterceptTouchEvent(true);
           // 允许父控件拦截触摸事件
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        else
        {
            // Any other drag, including one that has moved more than 80 px sideways, stops the
            // parent from intercepting so the gallery keeps the gesture.
            setScrollState(false);
            getParent().requestDisallowInterceptTouchEvent(true);
            requestDisallowInterceptTouchEvent(false);
        }
        return rect;
    }
}
