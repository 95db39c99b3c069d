package com.lorvovex.android.sdk.kit;

/**
 * Screen recording events from ScreenRecorder.
 */
public interface OnVideoRecordListener {
    void onStartRecord();

    /**
     * @param path the finished video file
     */
    void onStopRecord(String path);

    void onRecordFailed(String msg);
}
