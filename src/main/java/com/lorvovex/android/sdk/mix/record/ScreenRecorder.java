/*
 * Singleton that records the screen to an MP4 file with microphone audio. A MediaProjection
 * mirrors the screen onto a VirtualDisplay that draws into the MediaRecorder's input surface. Call
 * init with the host activity first. startRecord then either starts capture directly or asks for
 * capture permission with request code 1011, and the host must pass the activity result to
 * onActivityResult, which starts capture. stopRecord ends one file, reports its path and schedules
 * a media scan but keeps the projection, so the next recording skips the prompt. stopProjection
 * ends the projection, and its callback frees the display and recorder.
 */
package com.lorvovex.android.sdk.mix.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.view.WindowManager;

import com.lorvovex.android.sdk.kit.OnVideoRecordListener;
import com.lorvovex.android.sdk.mix.util.AppContext;
import com.lorvovex.android.sdk.mix.util.FileUtil;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.MainHandler;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;

import java.io.File;
import java.io.IOException;

/**
 * 游戏录屏
 *
 */

public class ScreenRecorder {

    private Activity activity;
    private MediaRecorder mediaRecorder;
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Path of the current output file. It is set when a recorder is built and cleared by
     * deleteRecordFile after a failure.
     */
    private String recordFilePath;
    private VirtualDisplay virtualDisplay;
    private MediaScannerConnection mediaScanner;

    private boolean recording = false;

    /**
     * Computed in createMediaRecorder and read by createDisplay, so the recorder must be built
     * before the display.
     */
    private int videoWidth;
    private int videoHeight;

    /**
     * Fallback values that are used only until init calls loadScreenSize.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;
    private int dpi = 1;
    private OnVideoRecordListener listener;

    /**
     * Runs when the projection is stopped, by stopProjection or by the system. It frees the
     * display and recorder without telling the listener, and clears mediaProjection so the next
     * startRecord asks for permission again.
     */
    private MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            Logger.debug("MediaProjection.callback 'stop' method is called.");
            if (virtualDisplay != null) {
                virtualDisplay.release();
                virtualDisplay = null;
            }

            try {
                if (mediaRecorder != null) {
                    mediaRecorder.stop();
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
            } catch (Exception e) {
                // The recorder is released even when stop or reset throws, so no native recorder
                // is left open.
                if (mediaRecorder != null) {
                    mediaRecorder.release();
                    mediaRecorder = null;
                }

                Logger.e(e, "mediaRecorder  stop error.");
            }

            if (mediaProjection != null) {
                mediaProjection.unregisterCallback(this);
                mediaProjection = null;
            }
            recording = false;
        }
    };

    /**
     * The holder class creates the instance on first use, with thread-safe lazy init from class
     * loading.
     */
    public static ScreenRecorder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isRecording() {
        return recording;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A denied prompt or any other request code is ignored, and the listener is not told.
        if (requestCode == 1011 && resultCode == Activity.RESULT_OK) {
            Logger.debug("录屏权限回调。。。");
            // projectionManager comes from init, so init must have run before this result arrives.
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            mediaProjection.registerCallback(projectionCallback, null);
            startCapture();
        }
    }

    private void loadScreenSize() {
        screenWidth = DisplayUtils.getScreenWidth(AppContext.getContext());
        screenHeight = DisplayUtils.getScreenHeight(AppContext.getContext());
        dpi = DisplayUtils.getDensityDpi(AppContext.getContext());
    }

    private MediaProjectionManager createProjectionManager() {
        return (MediaProjectionManager) activity
                .getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    /**
     * The setter order follows MediaRecorder's state rules: sources, then output format, then
     * encoders, then encoding parameters, output file and size, and prepare last.
     */
    private MediaRecorder createMediaRecorder() {
        MediaRecorder mediaRecorder = new MediaRecorder();

        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // These defaults stay in effect if the 720p camcorder profile lookup throws.
        int recFrameRate = 30;
        int recVideoBitRate = 10000000;
        int auBitRate = 156000;
        int auChannels = 2;
        int auSamplingRate = 48000;
        int recordHeight = 720;
        CamcorderProfile mProfile = null;
        try {
            mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_720P);
            recFrameRate = mProfile.videoFrameRate;
            recVideoBitRate = mProfile.videoBitRate;
            auBitRate = mProfile.audioBitRate;
            auChannels = mProfile.audioChannels;
            auSamplingRate = mProfile.audioSampleRate;
            recordHeight = mProfile.videoFrameHeight;
            Logger.debug("录屏=videoFrameRate=%d, videoBitRate = %d,audioBitRate=%d,audioChannels=%d,audioSampleRate=%d,videoFrameWidth=%d, videoFrameHeight=%d",
                    recFrameRate, mProfile.videoBitRate, mProfile.audioBitRate, mProfile.audioChannels, mProfile.audioSampleRate, mProfile.videoFrameWidth, mProfile.videoFrameHeight);
        } catch (Exception e) {
            Logger.e(e, "get CamcorderProfile error.");
        }

        mediaRecorder.setVideoFrameRate(recFrameRate);
        mediaRecorder.setVideoEncodingBitRate(recVideoBitRate);
        mediaRecorder.setAudioEncodingBitRate(auBitRate);
        mediaRecorder.setAudioChannels(auChannels);
        mediaRecorder.setAudioSamplingRate(auSamplingRate);

        int rotation = 0;
        if (activity != null) {
            rotation = ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();

            Logger.debug("录屏=rotation=" + rotation);

            // getRotation returns 0 to 3, so multiplying by 90 gives degrees; for example,
            // ROTATION_90 (1) gives a 90° hint.
            mediaRecorder.setOrientationHint(90 * rotation);
        }

        // recorderFile
        recordFilePath = FileUtil.getVideoDir() + File.separator +
                System.currentTimeMillis() + ".mp4";

        Logger.info("录屏mRecordFilePath=%s", recordFilePath);
        mediaRecorder.setOutputFile(recordFilePath);

        // scale the screen's aspect ratio to the profile's frame height
        if (screenWidth > screenHeight) {
            // For example, a landscape 2340×1080 screen with a profile height of 720 gives
            // round(2340/1080×720) = 1560, so the video is 1560×720; a portrait 1080×2340 screen
            // gives 720×1560.
            videoWidth = Math.round(screenWidth * 1.0f / screenHeight * recordHeight);
            videoHeight = recordHeight;
        } else {
            videoWidth = recordHeight;
            videoHeight = Math.round(screenHeight * 1.0f / screenWidth * recordHeight);
        }

        // the encoder needs even dimensions
        if (videoWidth % 2 != 0) {
            // For example, a computed width of 1561 becomes 1562.
            videoWidth += 1;
        }

        if (videoHeight % 2 != 0) {
            videoHeight += 1;
        }


        mediaRecorder.setVideoSize(videoWidth, videoHeight);
        Logger.info("录屏mProfile.nowWidth = %d, nowHeight = %d, width=%d, height=%d", videoWidth, videoHeight, screenWidth, screenHeight);
        try {
            // If prepare fails, the error is only printed, and the recorder is returned
            // unprepared. The later getSurface or start call in startCapture then throws, and that
            // method reports the failure.
            mediaRecorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mediaRecorder;
    }

    /**
     * 录屏接口初始化
     *
     * @param activity 录屏页面context
     */
    public void init(Activity activity) {
        // Must run before startRecord. The projection manager is created only once and reused even
        // if a different activity is passed later.
        this.activity = activity;
        this.loadScreenSize();
        if (projectionManager == null) {
            projectionManager = createProjectionManager();
        }
    }

    public void startRecord(OnVideoRecordListener listener) {
        // The listener is replaced even when a recording is already running, so later events go to
        // the new listener.
        this.listener = listener;

        if (this.isRecording()) {
            Logger.debug("已经在录制中了....");
            return;
        }
        if (mediaProjection == null) {
            Logger.debug("请求录屏权限弹窗...");
            // Capture then starts from onActivityResult, not from here.
            this.requestPermission(activity);
            return;
        }
        Logger.debug("有权限直接录屏");
        this.startCapture();
    }

    public void requestPermission(Activity activity) {
        // The request code matches the check in onActivityResult.
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), 1011);
    }

    public void stopRecord() {
        Logger.debug("停止录屏---stopRecord");
        // The display is made again by the next startCapture.
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        try {
            //stop录屏
            if (mediaRecorder != null) {
                // The listeners are cleared first so no callbacks fire while the recorder is torn
                // down.
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.stop();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }

            Logger.debug("结束录屏=" + recordFilePath);

            if (this.listener != null) {
                // The listener gets the path before the media scan, which runs 500 ms later.
                this.listener.onStopRecord(recordFilePath);
            }
            this.scheduleScan();
        } catch (Exception e) {
            Logger.debug("停止录屏出错了---stopRecord");
            if (mediaRecorder != null) {
                mediaRecorder.release();
                mediaRecorder = null;
            }
            // On failure the partial file is deleted, and the listener gets onRecordFailed instead
            // of onStopRecord.
            this.deleteRecordFile();
            notifyFailed("Stop record exception," + e);
        }

        // Cleared on both paths. The projection stays alive for the next startRecord.
        recording = false;
    }

    private void scheduleScan() {
        MainHandler.get().postDelayed(new Runnable() {
            @Override
            public void run() {
                scanRecordFile();
            }
        }, 500);
    }

    private void scanRecordFile() {
        // The connection scans the finished file into the media store once it connects, and
        // disconnects when the scan completes.
        mediaScanner = new MediaScannerConnection(AppContext.getContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                if (recordFilePath != null) {
                    Logger.info("onMediaScannerConnected: 连接成功" + new File(recordFilePath).exists());
                    mediaScanner.scanFile(recordFilePath, "video/*");
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.info("onScanCompleted: " + path + ", uri:" + uri);
                mediaScanner.disconnect();
            }
        });

        mediaScanner.connect();
    }

    /**
     * The order matters. The recorder must exist first, because the display needs its surface and
     * video size. The display must exist before start, so the encoder has frames to receive.
     */
    private void startCapture() {
        try {
            mediaRecorder = createMediaRecorder();

            virtualDisplay = createDisplay();
            mediaRecorder.start();
            recording = true;
            if (this.listener != null) {
                this.listener.onStartRecord();
            }
            Logger.debug("开始录屏");
        } catch (Exception e) {
            recording = false;
            Logger.e(e, "录制失败，发生异常");
            // Any failure removes the file that createMediaRecorder may already have named, then
            // tells the listener.
            this.deleteRecordFile();
            this.notifyFailed("Start record exception," + e);
        }
    }

    private void deleteRecordFile() {
        if (recordFilePath != null) {
            File file = new File(recordFilePath);
            if (file.exists()) {
                file.delete();
            }
            recordFilePath = null;
        }
    }

    public boolean stopProjection() {
        try {
            if (mediaProjection != null) {
                // stop triggers projectionCallback.onStop, which does the actual cleanup of the
                // display and recorder.
                mediaProjection.stop();
            }
        } catch (Exception e) {
            Logger.e(e, "finish recorder error.");
            // false is returned only when stopping the projection throws.
            return false;
        }

        recording = false;
        return true;
    }

    public VirtualDisplay createDisplay() {
        Logger.debug("createVirtualDisplay MediaProjection=" + mediaProjection);
        // Uses the video size and density set by createMediaRecorder and loadScreenSize, so the
        // display matches the encoder's input size.
        return mediaProjection
                .createVirtualDisplay("GameScreen",
                        videoWidth, videoHeight, dpi,
                        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                        mediaRecorder.getSurface(),null, null);
    }

    private void notifyFailed(String message) {
        if (this.listener != null) {
            this.listener.onRecordFailed(message);
        }
    }

    /**
     * The static instance keeps a reference to the activity passed to init for the life of the
     * process.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final ScreenRecorder INSTANCE = new ScreenRecorder();
    }
}
