/*
 * Draws a small image in its own window over an activity, near the right screen edge and draggable
 * only up and down. The constructor builds the view, its touch handling and the window parameters.
 * show reads the shared height from FloatingBallManager and calls applyLayout, which adds the
 * window on first use and updates it afterwards. Drags change positionY and call applyLayout
 * again, while a touch that never passes the touch slop counts as a click and goes through a
 * throttle to the listener. removeBall takes the window away, and destroy also drops the view,
 * parameters and listener.
 */
package com.lorvovex.android.sdk.mix.floatingball;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lorvovex.android.sdk.mix.click.ClickThrottle;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class FloatingBall {

    public final Activity activity;
    public ImageView ballView;
    /**
     * Top offset of the ball window in pixels, kept between edgeMargin and the screen height while
     * dragging.
     */
    public int positionY = 0;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Smallest Y a drag may reach, set to 30dp in the constructor.
     */
    public int edgeMargin = 0;
    public OnBallClickListener clickListener;

    public FloatingBall(Activity activity) {
        this(activity, 40, 40);
    }

    public FloatingBall(Activity activity, int width, int height) {
        this.activity = activity;
        ballView = new ImageView(activity);
        ballView.setBackgroundResource(ResourceUtils.getDrawableId("apollo_icon_floating_ball"));
        ballView.setOnTouchListener(touchListener);
        // Assigned before any touch can arrive; the listener reads it at touch time to tell a drag
        // from a tap.
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        layoutParams = createLayoutParams(width, height);
        edgeMargin = DisplayUtils.dp2px(activity, 30);
    }

    public final int touchSlop;
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float downY = 0;
        private boolean moved = false;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:

                    // downY holds the raw Y of the last handled event, so dy is the step since
                    // then, not since the press.
                    float dy = event.getRawY() - downY;

                    if (!moved && Math.abs(dy) > touchSlop) {
                        moved = true;
                        if (dy > 0) {
                            // Removing the slop keeps the ball from jumping on the first move:
                            // with a slop of 16px and a move of 30px from the press, the ball
                            // shifts by 14px.
                            dy -= touchSlop;
                        } else {
                            dy += touchSlop;
                        }
                    }
                    // the start point is kept until the drag passes the touch slop
                    if (!moved) {
                        return false;
                    }
                    positionY = (int) (positionY + dy);

                    // Clamps positionY to the range from edgeMargin to the screen height in
                    // pixels.
                    if (positionY < edgeMargin) {
                        positionY = edgeMargin;
                    }

                    int maxY = DisplayUtils.getScreenHeight(activity);

                    if (positionY > maxY) {
                        positionY = maxY;
                    }

                    applyLayout();

                    break;
                case MotionEvent.ACTION_UP:
                    // A press that never passed the slop counts as a click; moved is already false
                    // on this path.
                    if (!moved) {
                        notifyClick();
                        return false;
                    }
                    moved = false;
                    return false;
                case MotionEvent.ACTION_OUTSIDE:
                    return false;
                default:
                    // Any other action, such as a cancel, ends the drag so the next gesture starts
                    // fresh.
                    moved = false;
                    return false;
            }
            // Reached only after a press or a drag step; the new raw Y becomes the base for the
            // next move.
            downY = event.getRawY();
            return false;
        }
    };

    @SuppressLint("RtlHardcoded")
    public WindowManager.LayoutParams createLayoutParams(float width, float height) {
        WindowManager.LayoutParams result = new WindowManager.LayoutParams();
        result.width = DisplayUtils.dp2px(activity, width);
        result.height = DisplayUtils.dp2px(activity, height);
        // Not focusable and not touch modal, so the ball never takes key input and touches outside
        // it reach the activity behind.
        result.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        result.format = PixelFormat.RGBA_8888;
        // Top-left gravity makes the x and y set in applyLayout plain pixel offsets from the
        // screen's top-left corner.
        result.gravity = Gravity.LEFT | Gravity.TOP;
        return result;
    }

    /**
     * After this, show, applyLayout and removeBall can no longer be called, since they read the
     * fields nulled here.
     */
    public void destroy() {
        removeBall();

        ballView = null;
        layoutParams = null;
        clickListener = null;
    }

    public void setClickListener(OnBallClickListener listener) {
        clickListener = listener;
    }

    public final void applyLayout() {
        // Places the ball 50dp left of the right edge: at density 3 on a 1080px screen, x is 1080
        // - 150 = 930, leaving 30px beside a 40dp (120px) ball.
        layoutParams.x = DisplayUtils.getScreenWidth(activity) - DisplayUtils.dp2px(activity, 50);
        layoutParams.y = positionY;

        // isAttachedToWindow needs API 19, so on older systems the window is never added or moved.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            if (ballView.isAttachedToWindow()) {
                activity.getWindowManager().updateViewLayout(ballView, layoutParams);
            } else {
                activity.getWindowManager().addView(ballView, layoutParams);
            }
        }

        // Saving the height in the manager lets the ball of the next activity appear at the same
        // place.
        FloatingBallManager.getInstance().lastPositionY = positionY;
    }

    public final void notifyClick() {
        // Taps that ClickThrottle.isValidClick(500L, -1) rejects are dropped before the listener
        // sees them.
        if (!ClickThrottle.isValidClick(500L, -1)) {
            return;
        }

        // Read once, so the null check and the call use the same listener.
        OnBallClickListener listener = clickListener;
        if (listener != null) {
            listener.onClick(ballView);
        }
    }

    public void show() {
        positionY = FloatingBallManager.getInstance().lastPositionY;
        applyLayout();
    }

    public void removeBall() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Only an attached view is removed, so repeated calls do nothing; removeViewImmediate
            // takes the window away at once rather than later.
            if (ballView.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(ballView);
            }
        }
    }

    public interface OnBallClickListener {
        void onClick(View v);
    }
}
