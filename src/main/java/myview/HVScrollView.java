/*
 * Lets one child larger than this view be dragged around inside it. The child is measured without
 * this view's size limits. Once a finger moves past the touch slop, the drag is taken from the
 * child and pans the content with scrollBy. scrollTo clamps every position so the view never shows
 * past the child's edges. onInterceptTouchEvent and onTouchEvent share lastX and lastY: the first
 * records the ACTION_DOWN point, and the second updates it after every event, so each move scrolls
 * by the distance since the previous event.
 */
package myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可以横向和纵向滑动的布局：只有一个比自己大的子布局，拖动时在子布局的范围内移动
 */
public class HVScrollView extends FrameLayout {
    /**
     * Distance in pixels, scaled for screen density, that a finger may move before the gesture
     * counts as a drag.
     */
    private final int touchSlop;
    private float lastX, lastY;

    public HVScrollView(Context context) {
        this(context, null);
    }

    public HVScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 子布局不受本布局大小的限制
     */
    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        // A width or height of zero or more is measured exactly at that size. MATCH_PARENT and
        // WRAP_CONTENT are both negative, so they become UNSPECIFIED and the child takes as much
        // as it wants. The used sizes and margins passed in play no part.
        child.measure(unbounded(lp.width), unbounded(lp.height));
    }

    private static int unbounded(int size) {
        return size >= 0 ? MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    /**
     * 手指移动超过touchSlop时拦截，交给onTouchEvent滑动；单击仍由子控件处理
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Example: with a slop of 8 and a down at (100, 100), a move to (105, 110) is
                // intercepted because the vertical change of 10 exceeds 8. Smaller moves leave the
                // gesture with the child, so taps still reach it. lastX and lastY are left at the
                // down point, so the first scroll after interception covers the whole distance
                // from there.
                return Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Content moves against the finger: a finger going left from x=200 to x=180 gives
            // scrollBy(20, ...), which reveals content further right.
            scrollBy((int) (lastX - ev.getX()), (int) (lastY - ev.getY()));
        }
        // Updated on every action, including DOWN when no child took the touch, so the next MOVE
        // measures from here.
        lastX = ev.getX();
        lastY = ev.getY();
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    /**
     * 滑动的位置限制在子布局的范围内
     */
    @Override
    public void scrollTo(int x, int y) {
        View child = getChildAt(0);
        if (child != null) {
            // Clamped to 0 through child width minus view width. Example: a 1000-wide child in a
            // 400-wide view allows x from 0 to 600, so 700 becomes 600. A narrower child gives a
            // negative bound, and max pins x at 0. With no child, positions pass unclamped.
            x = Math.max(0, Math.min(x, child.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, child.getHeight() - getHeight()));
        }
        super.scrollTo(x, y);
    }
}
