package com.calvodex.systemtools.common.view.swipe_view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * A row whose front view can be dragged to the left to reveal the view behind it at the right
 * edge. Children: the first is the back view, the second (drawn on top) the front view. The row
 * is as tall as the front view; a back view with match_parent height takes that height. Children's
 * margins are ignored.
 */
public class SwipeRevealLayout extends ViewGroup {

    public interface SwipeListener {
        void onClosed(SwipeRevealLayout view);

        void onOpened(SwipeRevealLayout view);

        /**
         * slideOffset: 0 closed .. 1 fully open.
         */
        void onSlide(SwipeRevealLayout view, float slideOffset);
    }

    /**
     * Lets ViewBinderHelper follow the open state of a row, next to the app's SwipeListener.
     */
    interface OnStateChangeListener {
        void onStateChanged(boolean open);
    }

    private final ViewDragHelper dragHelper;
    private View backView;
    private View frontView;
    private SwipeListener swipeListener;
    private OnStateChangeListener stateChangeListener;
    private boolean isOpen;
    private int lastOffset;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, 1f, new DragCallback());
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    void setOnStateChangeListener(OnStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public void open(boolean animation) {
        moveTo(true, animation);
    }

    public void close(boolean animation) {
        moveTo(false, animation);
    }

    private void moveTo(boolean open, boolean animation) {
        isOpen = open;
        if (animation && frontView.getWidth() > 0) {
            dragHelper.smoothSlideViewTo(frontView, open ? -backView.getWidth() : 0, frontView.getTop());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            dragHelper.abort();
            requestLayout();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backView = getChildAt(0);
        frontView = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(frontView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(frontView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(frontView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        measureChild(backView, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int right = r - l - getPaddingRight();
        backView.layout(right - backView.getMeasuredWidth(), getPaddingTop(), right, getPaddingTop() + backView.getMeasuredHeight());
        // A drag or settle in progress keeps its place; otherwise the front view sits at the state.
        int left = dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE ? frontView.getLeft()
                : getPaddingLeft() - (isOpen ? backView.getMeasuredWidth() : 0);
        frontView.layout(left, getPaddingTop(), left + frontView.getMeasuredWidth(), getPaddingTop() + frontView.getMeasuredHeight());
        onFrontMoved();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * Reports a move of the front view: onClosed / onOpened at either end, onSlide between.
     */
    private void onFrontMoved() {
        int offset = getPaddingLeft() - frontView.getLeft();
        if (offset == lastOffset) {
            return;
        }
        lastOffset = offset;
        int range = backView.getWidth();
        if (offset == 0 || offset == range) {
            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(offset != 0);
            }
            if (swipeListener != null) {
                if (offset == 0) {
                    swipeListener.onClosed(this);
                } else {
                    swipeListener.onOpened(this);
                }
            }
        } else if (swipeListener != null) {
            swipeListener.onSlide(this, offset / (float) range);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == frontView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return backView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(getPaddingLeft() - backView.getWidth(), Math.min(left, getPaddingLeft()));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return child.getTop();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (dragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                // Once the row moves sideways, the list may not take the gesture over as a scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            onFrontMoved();
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides; otherwise the nearer end.
            boolean open = xvel != 0 ? xvel < 0 : getPaddingLeft() - releasedChild.getLeft() > backView.getWidth() / 2;
            isOpen = open;
            dragHelper.settleCapturedViewAt(open ? getPaddingLeft() - backView.getWidth() : getPaddingLeft(), releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeRevealLayout.this);
        }
    }
}
