/*
 * Tests the SDK dialogs. CommonDialog shows exactly the parts its builder was given, hides the
 * rest, and reports button clicks with the platform's button constants. LoadingDialog shows its
 * message or a default for an empty one. ActivityView owns a loading dialog that goes away with
 * the activity it was attached to and is rebuilt for the next one.
 */
package com.lorvovex.android.sdk.mix.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.SdkTestBase;
import com.lorvovex.android.sdk.mix.mvp.ActivityView;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class DialogsTest extends SdkTestBase {

    /**
     * Views are looked up by resource name through ResourceUtils, the same way the SDK resolves
     * its own ids.
     */
    private static View view(Dialog dialog, String id) {
        return dialog.findViewById(ResourceUtils.getId(id));
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    @Test
    public void commonDialogShowsWhatItWasGiven() {
        initSdk();
        Activity game = startGame();
        final List<Integer> clicks = new ArrayList<>();
        // One listener serves both buttons and records the which value each click passes, so the
        // order of clicks can be checked.
        DialogInterface.OnClickListener record = (d, which) -> clicks.add(which);
        int icon = ResourceUtils.getDrawableId("apollo_ic_top_success");

        CommonDialog both = new CommonDialog.Builder(game).setIconRes(icon).setTitle("标题")
                .setMessage("内容").setPositiveButton("确定", record).setNegativeButton("取消", record).create();
        both.show();
        idle();
        // The icon is set as the background of iv_dlg_icon, not as its image.
        assertEquals(icon, shadowOf(view(both, "iv_dlg_icon").getBackground()).getCreatedFromResId());
        assertEquals("标题", text(both, "tv_dlg_title"));
        assertEquals("内容", text(both, "tv_dlg_message"));
        assertEquals("确定", text(both, "btn_dlg_positive"));
        assertEquals("取消", text(both, "btn_dlg_negative"));
        // The split line shows only when both buttons are present.
        assertEquals(View.VISIBLE, view(both, "view_split_line").getVisibility());
        view(both, "btn_dlg_negative").performClick();
        view(both, "btn_dlg_positive").performClick();
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE), clicks);

        CommonDialog plain = new CommonDialog.Builder(game).setPositiveButton("好", record).create();
        plain.show();
        idle();
        for (String hidden : new String[]{"iv_dlg_icon", "tv_dlg_title", "ll_dlg_content", "btn_dlg_negative", "view_split_line"}) {
            // Passing the view name as the message makes a failing check name the part that should
            // have been hidden.
            assertEquals(hidden, View.GONE, view(plain, hidden).getVisibility());
        }
        assertEquals(View.VISIBLE, view(plain, "btn_dlg_positive").getVisibility());
    }

    @Test
    public void loadingDialogShowsItsMessage() {
        initSdk();
        Activity game = startGame();
        LoadingDialog named = new LoadingDialog(game, "登录中");
        named.show();
        assertTrue(named.isShowing());
        assertEquals("登录中", text(named, "tvMessage"));
        // An empty message falls back to the default loading text. This dialog is checked without
        // being shown.
        assertEquals("加载中...", text(new LoadingDialog(game, ""), "tvMessage"));

        // A screen's loading dialog goes with its activity; the next activity gets its own.
        ActivityView screen = new ActivityView();
        screen.attach(game);
        screen.showLoading();
        LoadingDialog first = screen.dialog;
        // Detaching the screen dismisses the dialog it showed. After it is attached to a new
        // activity, showLoading creates a different dialog instead of reusing the first.
        screen.detach();
        assertFalse(first.isShowing());
        screen.attach(startGame());
        screen.showLoading();
        assertNotSame(first, screen.dialog);
    }
}
