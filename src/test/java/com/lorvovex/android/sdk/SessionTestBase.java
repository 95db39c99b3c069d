package com.lorvovex.android.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Drivers for tests that need a logged-in session and the screens it opens. */
public abstract class SessionTestBase extends SdkTestBase {
    /** The game's activity; its controller lets a test pause and resume it as the platform would. */
    protected ActivityController<Activity> gameController;
    protected Activity game;

    /** Inits the SDK, starts the game and logs an adult in by phone; returns the login result. */
    protected LoginResult loginAdult(String phone) {
        initSdk();
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
        LoginResult login = loginByPhone(game, phone);
        submitRealName(game, "张三", ADULT_CARD);
        await("login result", login::done);
        return login;
    }

    /** Runs the main looper's clock forward, for posts with a delay. */
    protected static void idleFor(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The texts of the TextViews under a view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        } else if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }
}
