package com.lorvovex.android.sdk.mix.floatingball;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.auth.ApolloSDK;
import com.lorvovex.android.sdk.auth.internal.ui.usercenter.UserCenterActivity;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class FloatingBallTest extends SdkTestBase {

    /** The image views added as windows of this activity: its floating balls. */
    private static List<View> balls(Activity activity) {
        List<View> result = new ArrayList<>();
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof ImageView && view.getContext() == activity) {
                result.add(view);
            }
        }
        return result;
    }

    private static int ballY(View ball) {
        return ((WindowManager.LayoutParams) ball.getLayoutParams()).y;
    }

    /** One finger gesture: down at the first y, a move to each next y, up at the last. */
    private static void drag(View ball, float... ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t, action, 5f, ys[i], 0);
            ball.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void ballOnTheGameDragsOpensTheUserCenterAndGoesOnLogout() {
        loginAdult(newPhone());
        assertEquals(1, balls(game).size());
        View ball = balls(game).get(0);
        int slop = ViewConfiguration.get(game).getScaledTouchSlop();

        // Dragging keeps the ball between 30 dp from the top and the screen height.
        drag(ball, 100, -1000, -1000);
        int top = DisplayUtils.dp2px(game, 30);
        assertEquals(top, ballY(ball));
        // Within the slop nothing moves; past it the ball follows less the slop, then step by step.
        drag(ball, 100, 100 + slop / 2f, 130, 160, 160);
        assertEquals(top + 60 - slop, ballY(ball));
        drag(ball, 100, 5000, 5000);
        assertEquals(DisplayUtils.getScreenHeight(game), ballY(ball));

        // A tap opens the user center, which (an SDK screen) gets no ball.
        drag(ball, 100, 100);
        UserCenterActivity userCenter = nextStarted(UserCenterActivity.class);
        assertEquals(0, balls(userCenter).size());

        ApolloSDK.getInstance().logout();
        assertEquals(0, balls(game).size());
    }
}
