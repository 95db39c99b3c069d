/*
 * Receives the real-name check result: success, or failure with a message.
 */
package com.lorvovex.android.sdk.mix.realname;

import com.lorvovex.android.sdk.mix.mvp.BaseView;

public interface CodeVerifierView extends BaseView {

    void onSuccess();

    void onFailure(String message);
}
