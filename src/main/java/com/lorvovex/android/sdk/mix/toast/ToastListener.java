/*
 * Single-method callback interface that receives an android.widget.Toast instance.
 */
package com.lorvovex.android.sdk.mix.toast;

import android.widget.Toast;

/**
 * 监听Toast显示的监听器
 */
public interface ToastListener {

    void onToast(Toast toast);
}
