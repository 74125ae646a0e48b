/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on one OnGestureListener.
 * onTouchEvent first gives each event to an Android ScaleGestureDetector, which calls back into
 * onScale and onScaleEnd here. It then updates which pointer is tracked, and then runs the drag
 * and fling logic on that pointer. Drag and fling share lastX/lastY, isDragging and a
 * VelocityTracker that lives from ACTION_DOWN until ACTION_UP or ACTION_CANCEL. isDragging and
 * isScaling let the caller ask which gesture is in progress.
 */
package com.hikvision.park.common.widget.zoom;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;

public class ScaleDragGestureDetector implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Receives every drag, fling and scale callback, and is set once in the constructor.
     */
    private final OnGestureListener listener;
    /**
     * Created with this object as its listener, so pinch gestures arrive at onScale, onScaleBegin
     * and onScaleEnd below.
     */
    private final ScaleGestureDetector scaleDetector;

    // pointer Id
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    // index of active pointer
    private int activePointerIndex = 0;

    // last point of one on touch move event
    float lastX;
    float lastY;

    // distance a touch must move before it counts as a drag
    private final float touchSlop;
    // minimum velocity that counts as a fling
    private final float minimumVelocity;
    // is or not scrolling
    private boolean isDragging;

    // velocity tracker
    private VelocityTracker velocityTracker;

    /**
     * update active pointer index and active pointerId
     * @param action event action
     * @param event motion event
     */
    private void updateActivePointer(int action, MotionEvent event) {
        switch (action){
            case MotionEvent.ACTION_POINTER_UP:{
                final int index = MotionEventCompat.getActionIndex(event);
                // Tracking moves to another finger only when the lifted finger is the tracked one;
                // lifting any other finger leaves it unchanged.
                if (MotionEventCompat.getPointerId(event, index) == activePointerId) {
                    // this action will up on 'active pointerId finger' , so active another finger
                    final int newIndex = index == 0 ? 1 : 0;
                    // Takes the other of the first two pointers: if index 0 lifts, tracking moves
                    // to index 1, and if any other index lifts, it moves to index 0.
                    activePointerId = MotionEventCompat.getPointerId(event, newIndex);
                    // Resetting lastX/lastY to the remaining finger stops the next ACTION_MOVE
                    // from reporting the gap between the two fingers as a drag.
                    lastX = MotionEventCompat.getX(event, newIndex);
                    lastY = MotionEventCompat.getY(event, newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_DOWN:{
                // A new gesture always starts by tracking the first finger.
                activePointerId = event.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:{
                // all finger up
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            }
        }
        // fall back to pointer 0 when no pointer is active
        final int pointerIdTemp = activePointerId == MotionEvent.INVALID_POINTER_ID ? 0 : activePointerId;
        // The index is looked up again on every event because a pointer's index can shift as
        // fingers go down and up, while its id stays fixed; findPointerIndex returns -1 if the id
        // is not in this event.
        activePointerIndex = MotionEventCompat.findPointerIndex(event, pointerIdTemp);
    }

    /**
     * If reading at activePointerIndex throws, for instance for an index of -1, this falls back to
     * the first pointer's X; getActiveY does the same for Y.
     */
    private float getActiveX(MotionEvent event){
        try {
            return MotionEventCompat.getX(event, activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
    }

    private float getActiveY(MotionEvent event){
        try {
            return MotionEventCompat.getY(event, activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    public ScaleDragGestureDetector(Context context, OnGestureListener listener) {
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;

        // ViewConfiguration gives the fling threshold and the touch slop scaled for the screen
        // density, so both are in pixels.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    public boolean isDragging() {
        return isDragging;
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    /**
     * Always returns true, whether or not a gesture was recognised.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // pass the event down to the scaling and drag classes
        scaleDetector.onTouchEvent(event);
        final int action = MotionEventCompat.getActionMasked(event);
        // update active pointer index
        updateActivePointer(action, event);
        updateVelocityTracker(action, event);
        return true;
    }

    private void updateVelocityTracker(int action, MotionEvent event) {
        switch (action){
            case MotionEvent.ACTION_DOWN:{
                // A tracker is obtained for each gesture, and ACTION_UP or ACTION_CANCEL recycles
                // it and sets it to null.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                // The down point becomes the reference for the slop test.
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                float newX = getActiveX(event);
                float newY = getActiveY(event);
                final float dx = newX - lastX, dy = newY - lastY;
                // lastX/lastY advance only once dragging starts, so before that dx and dy are
                // measured from the down point. With a touchSlop of 8, a move of (3, 4) gives a
                // distance of 5 and no drag. A later move to (6, 8) gives 10, starts the drag and
                // sends a first onDrag(6, 8).
                if (!isDragging) {
                    // Use Pythagoras to see if drag length is larger than
                    // touch slop
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }
                if (isDragging) {
                    listener.onDrag(dx, dy);
                    lastX = newX;
                    lastY = newY;

                    // Apart from the down and up events, only moves that are part of a drag are
                    // fed to the tracker.
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:{
                // ACTION_CANCEL drops the tracker without any fling.
                if (velocityTracker == null) {
                    return;
                }
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
            case MotionEvent.ACTION_UP:{
                if (isDragging) {
                    if (velocityTracker != null) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);
                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        velocityTracker.computeCurrentVelocity(1000);
                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                                .getYVelocity();
                        // If the velocity is greater than minVelocity, perform a fling
                        if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minimumVelocity)) {
                            // Starts at the lift point and passes the velocity negated. For
                            // example, with vX 800 and vY -30, max(800, 30) is at least a minimum
                            // of 50, so the call is onFling(x, y, -800, 30).
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }
                // Recycle Velocity Tracker
                if (velocityTracker == null) {
                    return;
                }
                // The tracker is released on every ACTION_UP, whether or not a fling fired.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            }
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        // A NaN or infinite factor is not forwarded. Returning false tells ScaleGestureDetector
        // the event was not handled, so it keeps accumulating the span change instead of taking a
        // new reference.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Accepting every pinch here is what lets the onScale calls follow.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }
}
