package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.presenter2.View2;

public interface CodeVerifierView extends View2 {

    void onSuccess();

    /**
     * message is passed through as received, without the fallback text the presenters use for
     * toasts.
     */
    void onFailure(String message);
}
