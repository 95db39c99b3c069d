package com.lorvovex.android.sdk.mix.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.Bundle;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.kit.OnVideoRecordListener;
import com.lorvovex.android.sdk.kit.service.ScreenRecorderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import demo.MainActivity;

@Config(shadows = ScreenRecorderTest.StopFailingRecorder.class)
public class ScreenRecorderTest extends SdkTestBase {

    /**
     * Robolectric's recorder; when failStop is set, stop throws as a real one does with no data,
     * and a released one throws on stop as a real one does.
     */
    @Implements(MediaRecorder.class)
    public static class StopFailingRecorder extends ShadowMediaRecorder {
        static boolean failStop;
        static StopFailingRecorder last;
        boolean released;

        @Implementation
        @Override
        protected void release() {
            released = true;
            super.release();
        }

        @Implementation
        @Override
        protected void start() {
            last = this;
            super.start();
        }

        @Implementation
        @Override
        protected void stop() {
            if (failStop) {
                throw new RuntimeException("stop failed.");
            }
            if (released) {
                throw new IllegalStateException();
            }
            super.stop();
        }
    }

    /** What the projection was started with: the system calls its onStop when it ends capture. */
    private static IMediaProjectionCallback projectionStop;

    /** Records the listener's events, in order. */
    private static class Events implements OnVideoRecordListener {
        final List<String> list = new ArrayList<>();

        @Override
        public void onStartRecord() {
            list.add("start");
        }

        @Override
        public void onStopRecord(String path) {
            list.add("stop " + path);
        }

        @Override
        public void onRecordFailed(String msg) {
            list.add("failed " + msg);
        }
    }

    /**
     * The consent screen's answer. The system puts a projection token in it; MediaProjection has
     * no Robolectric side, so this token is a local stand-in that accepts every call.
     */
    private static Intent consent() {
        Binder token = new Binder();
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("start")) {
                        projectionStop = (IMediaProjectionCallback) args[0];
                    }
                    return method.getName().equals("asBinder") ? token : null;
                });
        token.attachInterface(projection, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    private ScreenRecorderService startedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertNotNull("the recorder service was not started", intent);
        return Robolectric.buildService(ScreenRecorderService.class, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void consentGoesThroughTheServiceToRecordingAndStopReports() throws Exception {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        ScreenRecorder recorder = ScreenRecorder.getInstance();
        recorder.init(game);
        Events events = new Events();
        recorder.startRecord(events);
        ShadowActivity.IntentForResult ask = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(1011, ask.requestCode);

        // Refused: with no answer nothing starts; with one the service starts and stops itself.
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(shadowOf(startedService()).isStoppedBySelf());
        assertEquals(0, events.list.size());

        // Consent: the foreground service hands it to the recorder, which records.
        shadowOf(game).receiveResult(ask.intent, Activity.RESULT_OK, consent());
        ScreenRecorderService service = startedService();
        assertNotNull(shadowOf(service).getLastForegroundNotification().getSmallIcon());
        assertTrue(recorder.isRecording());
        recorder.stopRecord();
        assertEquals(2, events.list.size());
        assertEquals("start", events.list.get(0));
        assertTrue(events.list.get(1), events.list.get(1).matches("stop /.*/Movies/\\d+\\.mp4"));
        // The recording's display is gone; a second stop names the same file again, not a failure.
        assertEquals(1, app.getSystemService(DisplayManager.class).getDisplays().length);
        recorder.stopRecord();
        assertEquals(events.list.get(1), events.list.remove(2));

        // The projection is kept: the next start records at once; a failing stop is reported.
        recorder.startRecord(events);
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        StopFailingRecorder.failStop = true;
        recorder.stopRecord();
        assertEquals("start", events.list.get(2));
        assertEquals("failed Stop record exception,java.lang.RuntimeException: stop failed.", events.list.get(3));
        assertTrue(StopFailingRecorder.last.released);

        // The system ends the projection mid-recording: the next start asks for consent again.
        recorder.startRecord(events);
        assertTrue(recorder.isRecording());
        projectionStop.onStop();
        idle();
        assertFalse(recorder.isRecording());
        recorder.startRecord(events);
        assertEquals(1011, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }
}
