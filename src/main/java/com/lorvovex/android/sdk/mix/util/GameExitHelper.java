package com.lorvovex.android.sdk.mix.util;

import android.os.Process;

public final class GameExitHelper {

    /**
     * Ends the game's process. Callers finish their activities first.
     */
    public static void exit() {
        Process.killProcess(Process.myPid());
    }
}
