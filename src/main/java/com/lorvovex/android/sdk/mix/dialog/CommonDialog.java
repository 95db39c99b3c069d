/*
 * Builds a themed dialog from an inflated layout with an optional icon, title, message or custom
 * view, and up to two buttons. Callers set fields through the chained Builder setters and then
 * call create. create resolves each view by resource name, hides every part that was left unset,
 * wires click listeners and finally sizes the window. The returned dialog is not shown yet.
 */
package com.lorvovex.android.sdk.mix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

/**
 * 通用对话框
 */
public class CommonDialog extends Dialog {
    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * 通用对话框构造器
     */
    public static class Builder {

        /**
         * Used for layout inflation, for the dialog itself and for converting dp sizes to pixels.
         */
        public Context context;
        /**
         * -1 means no icon: create then hides the icon view and gives the title extra top padding.
         */
        public int iconRes = -1;
        public String title;
        public CharSequence message;
        public String positiveText;
        public String negativeText;
        public OnClickListener positiveListener;
        public OnClickListener negativeListener;
        /**
         * Window width in dp, 272 unless changed; create converts it to pixels.
         */
        public float width = 272;
        /**
         * Window height in dp; -1 leaves the window's own height untouched.
         */
        public float height = -1;
        /**
         * Has no setter and must be assigned directly. It is used only when message is empty, and
         * then it replaces everything inside the content area.
         */
        public View customView;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置顶部图标
         *
         * @param resourceId 图标资源id
         */
        public Builder setIconRes(int resourceId) {
            iconRes = resourceId;
            return this;
        }

        /**
         * 设置消息文本
         */
        public Builder setMessage(CharSequence msg) {
            message = msg;
            return this;
        }

        /**
         * 设置标题文本
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置右边按钮
         *
         * @param text     按钮显示文字
         * @param listener 按钮点击事件
         */
        public Builder setPositiveButton(String text, OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * 设置左边按钮
         *
         * @param text     按钮显示文字
         * @param listener 按钮点击事件
         */
        public Builder setNegativeButton(String text, OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * Each call builds a new dialog from the builder's current field values.
         */
        public CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context,
                    ResourceUtils.getStyleId("ApolloCommonDialog"));
            final View layout = inflater.inflate(ResourceUtils.getLayout("apollo_dialog_common_layout"), null);
            dialog.setContentView(layout, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageView iv = layout
                    .findViewById(ResourceUtils.getId("iv_dlg_icon"));
            if (iconRes != -1) {
                iv.setBackgroundResource(iconRes);
            } else {
                // 没有图标不显示
                iv.setVisibility(View.GONE);
            }
            // init title
            TextView tv = layout
                    .findViewById(ResourceUtils.getId("tv_dlg_title"));
            if (!TextUtils.isEmpty(title)) {
                tv.setText(title);
                // 没有图标，标题距顶部有一定距离
                if (iconRes == -1) {
                    // With a title but no icon, only the title's top padding changes, to 15 dp, so
                    // the title does not touch the top edge.
                    tv.setPadding(tv.getPaddingLeft(), DisplayUtils.dp2px(context, 15),
                            tv.getPaddingRight(), tv.getPaddingBottom());
                }
            } else {
                tv.setVisibility(View.GONE);
            }
            // btn
            TextView btnPositive = layout
                    .findViewById(ResourceUtils.getId("btn_dlg_positive"));
            TextView btnNegative = layout
                    .findViewById(ResourceUtils.getId("btn_dlg_negative"));
            View splitLine = layout.findViewById(ResourceUtils.getId("view_split_line"));
            // The divider between the buttons is shown only when both buttons have text.
            if (!TextUtils.isEmpty(positiveText)
                    && !TextUtils.isEmpty(negativeText)) {
                //显示分隔线
                splitLine.setVisibility(View.VISIBLE);
            } else {
                //隐藏分隔线
                splitLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                btnPositive.setVisibility(View.VISIBLE);
                btnPositive.setText(positiveText);
                // A button with text but no listener is still shown and does nothing when tapped.
                // Clicks never dismiss the dialog on their own, so a listener must dismiss it if
                // needed.
                if (positiveListener != null) {
                    btnPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener receives this dialog and BUTTON_POSITIVE, so one
                            // listener can tell the two buttons apart.
                            positiveListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                btnPositive.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(negativeText)) {
                btnNegative.setVisibility(View.VISIBLE);
                btnNegative.setText(negativeText);
                if (negativeListener != null) {
                    btnNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            negativeListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                btnNegative.setVisibility(View.GONE);
            }
            // set the content message
            LinearLayout contentLayout = layout.findViewById(ResourceUtils.getId("ll_dlg_content"));
            // message takes precedence over customView; with neither set, the whole content area
            // is hidden.
            if (!TextUtils.isEmpty(message)) {
                TextView tvMessage = layout.findViewById(ResourceUtils.getId("tv_dlg_message"));
                tvMessage.setText(message);
            } else if (customView != null) {
                // if no message set
                // add the custom view to the content frame
                contentLayout.removeAllViews();
                contentLayout.addView(customView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            } else {
                contentLayout.setVisibility(View.GONE);
            }
            // Sizing happens after setContentView. Width is always applied, and height only when
            // it is not -1.
            if (dialog.getWindow() != null) {
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.width =
                        DisplayUtils.dp2px(context, width);
                if (height != -1) {
                    layoutParams.height = DisplayUtils.dp2px(context, height);
                }
                dialog.getWindow().setAttributes(layoutParams);
            }
            return dialog;
        }
    }
}
