/*
 * Accepts a click only when more than the given delay in milliseconds has passed since the last
 * accepted one, keeping that time and view id in static fields shared by every caller.
 */
package com.lorvovex.android.sdk.mix.click;

public class ClickThrottle {

    public static boolean isValidClick(int viewId) {
        return isValidClick(500, viewId);
    }

    // 保存最后一次点击的时间
    public static long mLastClickTime;
    public static int mLastViewId = -1;

    /**
     * 判断两次点击的间隔，如果不超过delay毫秒，则认为是多次无效点击
     */
    public static boolean isValidClick(long delay, int viewId) {
        long time = System.currentTimeMillis();
        // A positive id that differs from the last accepted view clears the timer, so the first
        // tap on another view always passes; ids of zero or below never clear it.
        if (viewId > 0 && viewId != mLastViewId) {
            mLastClickTime = 0;
        }
        // With delay 500 and the last accepted click at 1000, a click at 1400 gives 400 and is
        // dropped, while one at 1600 passes and becomes the new mark.
        if (time - mLastClickTime > delay) {
            mLastClickTime = time;
            mLastViewId = viewId;
            return true;
        }
        return false;

    }

}
