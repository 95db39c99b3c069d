package com.lorvovex.android.sdk.mix.mvp;

import com.lorvovex.android.sdk.mix.listeners.Listener;

/**
 * presenter 生命周期要跟view相匹配
 */
public interface PresenterLifecycle extends Listener {
}
