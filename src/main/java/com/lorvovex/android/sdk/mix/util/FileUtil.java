package com.lorvovex.android.sdk.mix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class FileUtil {

    /**
     * The app's Movies folder on external storage, or under the internal files dir when no
     * external storage is mounted. Created if missing.
     */
    public static String getVideoDir() {
        Context context = AppContext.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_MOVIES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
