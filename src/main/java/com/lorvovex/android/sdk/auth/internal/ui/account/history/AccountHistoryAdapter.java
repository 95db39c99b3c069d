/*
 * Binds a list of saved account entries to list rows, each showing an avatar, a nickname with an
 * optional tag icon, and a delete icon. Edit mode is one flag for the whole adapter, and setting
 * it rebinds every visible row so all delete icons appear or vanish together. A delete tap is
 * passed with the row position to a listener set from outside, and the adapter never removes the
 * entry itself.
 */
package com.lorvovex.android.sdk.auth.internal.ui.account.history;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvovex.android.sdk.mix.util.ImageLoader;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;
import com.lorvovex.android.sdk.mix.click.SafeClickListener;
import com.lorvovex.android.sdk.mix.model.AccountHistoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明:<br> 历史账号的Adapter <br>
 */
public class AccountHistoryAdapter extends BaseAdapter {
    /**
     * This is the very list given to the constructor, not a copy, so setAccounts empties and
     * refills that same list object.
     */
    public List<AccountHistoryEntity> accounts;
    public boolean editMode = false;

    public interface DeleteClickListener {
        /**
         * 点击了删除按钮
         *
         * @param view 点击的View
         * @param position 删除即为该位置的用户
         */
        void onDeleteClick(View view, int position);
    }

    public DeleteClickListener deleteListener;

    /**
     * A null list becomes an empty one, so getCount returns 0 instead of throwing.
     */
    public AccountHistoryAdapter(List<AccountHistoryEntity> accounts) {
        this.accounts = (accounts == null) ? new ArrayList<AccountHistoryEntity>() : accounts;
    }

    public void setDeleteListener(DeleteClickListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Refills the held list in place and then redraws; passing null makes addAll throw after the
     * list has already been cleared.
     */
    public void setAccounts(List<AccountHistoryEntity> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return accounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the child views are looked up
        // on every bind, and everything below is set again, so a recycled row shows nothing from
        // its previous entry.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceUtils.getLayout("apollo_view_history_account_item"), parent,
                            false);
        }
        ImageView avatarView = convertView.findViewById(ResourceUtils.getId("iv_avatar"));
        TextView nickNameView = convertView.findViewById(ResourceUtils.getId("tv_nick_name"));
        ImageView deleteView = convertView.findViewById(ResourceUtils.getId("iv_delete"));

        AccountHistoryEntity account = accounts.get(position);

        ImageLoader.load(avatarView, account.avatar);
        nickNameView.setText(account.nickName);
        deleteView.setImageResource(ResourceUtils.getDrawableId("apollo_icon_delete_account"));

        // 是否需要显示常用标签
        Drawable tag = null;
        // tag stays null for entries not marked common-used, and passing null below removes any
        // tag icon a recycled row still carries.
        if (account.commonUsed) {
            tag = ResourceUtils.getDrawable("apollo_icon_common_used_tag");
        }

        // 设置常用标签
        nickNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, tag, null);

        // 设置是否可编辑
        if (editMode) {
            deleteView.setVisibility(View.VISIBLE);
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // 点击删除按钮
        deleteView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // A new click listener is set on every bind, so a recycled row reports its current
                // position; with no delete listener set the tap does nothing.
                if (deleteListener != null) {
                    deleteListener.onDeleteClick(view, position);
                }
            }
        });

        return convertView;
    }
}
