package com.lorvovex.android.sdk.mix.presenter2;

import com.lorvovex.android.sdk.mix.listeners.Listener;

/**
 * presenter 生命周期要跟view相匹配
 */
public interface PresenterLifecycle extends Listener {
}
