/*
 * Carries the Activity that login steps use to show their dialogs.
 */
package com.lorvovex.android.sdk.mix.login;

import android.app.Activity;

import java.util.Map;

public class LoginContext {

    public Activity activity;

    public LoginContext(Activity activity) {
        this(activity, null);
    }

    public LoginContext(Activity activity, Map<String, Object> args) {
        this.activity = activity;
    }
}
