package com.lorvovex.android.sdk.mix.model;

/**
 * One user-center entry: icon drawable id, label, and the value the click handler switches on.
 */
public class MenuItem {
    public int iconRes;
    public String message;
    public int value;

    public MenuItem(int iconRes, String message, int value) {
        this.iconRes = iconRes;
        this.message = message;
        this.value = value;
    }
}
