/*
 * Shows the apollo_dialog_loading layout under the ApolloCommonDialogNotDim theme, with an
 * optional text in its tvMessage view that setMessage can change later.
 */
package com.lorvovex.android.sdk.mix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.util.ResourceUtils;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
    public TextView messageView;

    /**
     * Create a new LoadingDialog
     *
     * @param context Window context
     * @param message Text to display in dialog
     */
    public LoadingDialog(Context context, String message) {
        super(context, ResourceUtils.getStyleId("ApolloCommonDialogNotDim"));
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(ResourceUtils.getLayout("apollo_dialog_loading"), null);
        // Looked up before setMessage runs so the constructor's call has a view to write into.
        messageView = dialogView
                .findViewById(ResourceUtils.getId("tvMessage"));
        setMessage(message);
        setContentView(dialogView);
    }

    /**
     * Set display text
     *
     * @param message
     */
    public void setMessage(String message) {
        // A null or empty message changes nothing, so an earlier text stays and the view keeps its
        // current visibility.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }
}
