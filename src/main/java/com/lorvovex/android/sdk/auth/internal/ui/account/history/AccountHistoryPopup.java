/*
 * Shows the saved-account list in a focusable popup window with three actions: add an account,
 * pick one, or enter a delete mode. Each show call builds a new adapter from the given list, and
 * the popup then switches that adapter's edit mode on with the delete-record button and off with
 * the finish button, swapping the action row and the finish button to match. Choices go to one
 * action listener: picking or adding also dismisses the popup, while a confirmed delete only
 * reports the entry, and the rows change only through setAccounts.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.history;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvovex.android.sdk.foundation.view.ApolloListView;
import com.lorvovex.android.sdk.mix.util.DialogUtil;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.click.SafeClickListener;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;

import java.util.List;

/**
 * 说明:<br> 用于在历史账号页,展示历史账号<br>
 */
public class AccountHistoryPopup extends PopupWindow {

    public interface AccountActionListener {

        /**
         * 添加账号
         */
        void onAdd();

        /**
         * 选择了历史纪录中的某个账号
         */
        void onSelectAccount(AccountHistoryEntity account);

        /**
         * 删除某个历史账号
         */
        void onDeleteAccount(AccountHistoryEntity account);
    }

    public ApolloListView listView;
    public TextView addAccountButton;
    public TextView deleteRecordButton;
    public TextView finishButton;
    public View actionLayout;

    public View contentView;
    public AccountActionListener listener;
    /**
     * Null until the first show call and replaced on each later one; the click handlers and
     * setAccounts check for null, so they do nothing before that.
     */
    public AccountHistoryAdapter adapter;
    /**
     * Size in pixels handed to the window in setupPopup; changing these fields later has no effect
     * until setupPopup runs again.
     */
    public int width;
    public int height;

    public AccountHistoryPopup(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        // initViews has to run first, because setupPopup hands contentView to the window.
        initViews(context);
        setupPopup();
    }

    /**
     * 初始化PopUpWindow
     */
    public final void setupPopup() {
        setContentView(contentView);
        setWidth(width);
        setHeight(height);

        setFocusable(true);
        // A non-null but fully transparent background, together with outside touch, lets a tap
        // outside the window dismiss it without drawing anything behind the content.
        setBackgroundDrawable(new ColorDrawable(0x0));
        setOutsideTouchable(true);
        update();
    }

    public final void initViews(Context context) {
        // Inflated with no parent, so the root layout's own size attributes are not applied; the
        // window size comes from width and height instead.
        contentView = LayoutInflater.from(context)
                .inflate(ResourceUtils.getLayout("apollo_popup_login_history"), null);
        listView = contentView.findViewById(ResourceUtils.getId("list_history_account"));
        addAccountButton = contentView.findViewById(ResourceUtils.getId("btn_add_account"));
        deleteRecordButton = contentView.findViewById(ResourceUtils.getId("btn_delete_record"));
        finishButton = contentView.findViewById(ResourceUtils.getId("btn_finish"));
        actionLayout = contentView.findViewById(ResourceUtils.getId("rl_action_layout"));

        // 点击添加账号
        addAccountButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSafeClick(View view) {
                // The popup is dismissed even when no listener is set.
                if (listener != null) {
                    listener.onAdd();
                }
                dismiss();
            }
        });

        // 点击删除记录，进入编辑模式
        deleteRecordButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // In edit mode each row shows its delete icon and row taps are ignored by the item
                // click handler.
                if (adapter != null) {
                    adapter.setEditMode(true);
                }
                showFinishButton();
            }
        });

        finishButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (adapter != null) {
                    adapter.setEditMode(false);
                }

                // 将布局和item返回到正常状态
                showActionButtons();
            }
        });

        // 列表的点击事件
        listView.setOnItemClickListener(new ApolloListView.OnItemClickListener() {
            @Override
            public void onItemClick(ApolloListView parent, View itemView, int position, long id) {
                // 不是编辑模式
                if (adapter != null && !adapter.isEditMode()) {
                    // Reached only outside edit mode, so a row tap while deleting neither selects
                    // an account nor closes the popup.
                    AccountHistoryEntity account = (AccountHistoryEntity) adapter.getItem(position);
                    if (listener != null) {
                        listener.onSelectAccount(account);
                    }
                    dismiss();
                }
            }
        });
    }

    /**
     * 显示PopUpWindow
     */
    public void show(View parent, List<AccountHistoryEntity> accountList) {
        // A fresh adapter is built on each call, which also turns edit mode off, so the action
        // buttons come back.
        setupAdapter(accountList);
        showActionButtons();
        // x is 14 dp from the window's left edge and y is the anchor's Y inside its own parent,
        // not its position on screen; NO_GRAVITY makes both plain top-left offsets.
        showAtLocation(parent, Gravity.NO_GRAVITY,
                DisplayUtils.dp2px(contentView.getContext(), 14f), (int) parent.getY());
    }

    public void setListener(AccountActionListener listener) {
        this.listener = listener;
    }

    /**
     * Before the first show there is no adapter and the call is dropped; after that it refills the
     * current adapter's list in place, which is the same list object passed to show.
     */
    public void setAccounts(List<AccountHistoryEntity> accounts) {
        if (adapter != null) {
            adapter.setAccounts(accounts);
        }
    }

    /**
     * 显示按钮区域，隐藏完成按钮
     */
    public final void showActionButtons() {
        actionLayout.setVisibility(View.VISIBLE);
        finishButton.setVisibility(View.GONE);
    }

    /**
     * 显示完成按钮，隐藏按钮区域
     */
    public final void showFinishButton() {
        actionLayout.setVisibility(View.GONE);
        finishButton.setVisibility(View.VISIBLE);
    }

    public void setupAdapter(List<AccountHistoryEntity> accountList) {
        adapter = new AccountHistoryAdapter(accountList);
        adapter.setDeleteListener(new AccountHistoryAdapter.DeleteClickListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                // The confirm button reports the entry at the tapped position and the cancel
                // button only closes the dialog; neither removes the row, so the caller must
                // supply an updated list through setAccounts.
                DialogUtil.createAlertDialog(view.getContext(), -1, "确定要删除该账号的登录记录吗?",
                        null, "确认删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (listener != null) {
                                    listener.onDeleteAccount((AccountHistoryEntity) adapter.getItem(position));
                                }
                                dialog.dismiss();
                            }
                        }, "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
        // Setting the adapter replaces any earlier one, so rows from a previous show are gone.
        listView.setAdapter(adapter);
    }
}
