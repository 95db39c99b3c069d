package com.lorvovex.android.sdk.mix.login;

/**
 * Told by an input panel whenever its fields switch between complete and incomplete.
 */
public interface LoginPanelListener {
    void onValidChanged(boolean valid);
}
