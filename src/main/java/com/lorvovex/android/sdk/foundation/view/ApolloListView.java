/*
 * Provides a non-scrolling list built on IcsLinearLayout. Every item view from a ListAdapter
 * becomes a direct child, and populateChildren rebuilds all of them whenever the adapter is set or
 * its observer reports a change or invalidation. Item clicks go through ItemClickListener to an
 * OnItemClickListener together with the adapter's item id. An optional empty view is shown in
 * place of this view while the adapter is null or empty. XML can supply entries, wrapped in an
 * ArrayAdapter, and a divider thickness.
 */
package com.lorvovex.android.sdk.foundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.lorvovex.android.sdk.R;
import com.lorvovex.android.sdk.foundation.view.linear.IcsLinearLayout;
import com.lorvovex.android.sdk.mix.util.ResourceUtils;

public class ApolloListView extends IcsLinearLayout {
    /**
     * The order matters: the constructor reads entries at index 0 and dividerThickness at index 1.
     */
    public static final int[] ATTRS = {
            android.R.attr.entries, R.attr.dividerThickness
    };
    public DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateChildren();
        }

        @Override
        public void onInvalidated() {
            populateChildren();
        }
    };
    public ListAdapter adapter;
    /**
     * Cached from areAllItemsEnabled when the adapter is set, so populateChildren can skip the
     * per-item isEnabled check.
     */
    public boolean allItemsEnabled;
    public View emptyView;
    public OnItemClickListener onItemClickListener;

    public ApolloListView(Context context) {
        this(context, null);
    }

    public ApolloListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        final int dt = a.getDimensionPixelSize(1, 0);
        if (dt != 0) {
            setDividerThickness(dt);
        }
        final CharSequence[] entries = a.getTextArray(0);
        if (entries != null) {
            setAdapter(new ArrayAdapter(context, ResourceUtils.getLayout("simple_list_item_1"), entries));
        }
        a.recycle();
    }

    /**
     * When empty, the empty view is shown and this view is hidden. Without an empty view, this
     * view stays visible. When not empty, the empty view is hidden and this view is shown.
     */
    public final void setEmptyState(boolean empty) {
        if (empty) {
            if (emptyView != null) {
                emptyView.setVisibility(View.VISIBLE);
                setVisibility(View.GONE);
            } else {
                // If the caller just removed our empty view, make sure the list view is visible
                setVisibility(View.VISIBLE);
            }
        } else {
            if (emptyView != null) emptyView.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);
        }
    }

    public final void populateChildren() {
        // Every rebuild discards all children and inflates each item anew with a null convertView.
        // removeAllViews already requests a layout, so each add uses addViewInLayout to avoid one
        // request per item.
        removeAllViews();
        boolean empty = (adapter == null) || adapter.isEmpty();
        setEmptyState(empty);
        // The empty state is applied before this early return, so a null adapter still shows the
        // empty view.
        if (adapter == null) return;

        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, this);
            // Disabled items get no click listener, so taps on them never reach
            // OnItemClickListener.
            if (allItemsEnabled || adapter.isEnabled(i)) {
                view.setOnClickListener(new ItemClickListener(i));
            }
            addViewInLayout(view, -1, view.getLayoutParams(), true);
        }
    }


    public ListAdapter getAdapter() {
        return adapter;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public final OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old observer keeps changes in the old adapter from rebuilding this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }

        this.adapter = adapter;

        if (this.adapter != null) {
            this.adapter.registerDataSetObserver(dataSetObserver);
            allItemsEnabled = this.adapter.areAllItemsEnabled();
        }

        populateChildren();
    }

    /**
     * The thickness goes to dividerHeight for vertical orientation and to dividerWidth otherwise.
     * setOrientation keeps this consistent by swapping the two.
     */
    public void setDividerThickness(int thickness) {
        if (getOrientation() == IcsLinearLayout.VERTICAL) {
            dividerHeight = thickness;
        } else {
            dividerWidth = thickness;
        }
        requestLayout();
    }

    /**
     * The empty state is applied at once against the current adapter, so setting the view when the
     * list is already empty hides this view.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        ListAdapter adapter = getAdapter();
        boolean empty = ((adapter == null) || adapter.isEmpty());
        setEmptyState(empty);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Swapping keeps the thickness on the main axis. For example, vertical with dividerHeight 4
     * becomes horizontal with dividerWidth 4.
     */
    @Override
    public void setOrientation(int orientation) {
        if (orientation != getOrientation()) {
            // swap the dt
            int tmp = dividerHeight;
            dividerHeight = dividerWidth;
            dividerWidth = tmp;
        }

        super.setOrientation(orientation);
    }

    public class ItemClickListener implements View.OnClickListener {
        public int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The listener and adapter are read at click time, so a listener set after the
            // children were built still receives clicks.
            if (getOnItemClickListener() != null && adapterOf(ApolloListView.this) != null) {
                getOnItemClickListener().onItemClick(
                        ApolloListView.this, v, position,
                        adapterOf(ApolloListView.this).getItemId(position)
                );
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ApolloListView parent, View v, int position, long id);
    }
    /**
     * 辅助类supportV7 ListView获取私有成员变量
     */
    public static ListAdapter adapterOf(final ApolloListView listView) {
        return listView.adapter;
    }
    /**
     * 辅助类supportV7 ListView获取私有成员变量
     */
    public static OnItemClickListener itemClickListenerOf(final ApolloListView listView) {
        return listView.onItemClickListener;
    }
    /**
     * 辅助类supportV7 ListView获取私有成员变量
     */
    public static void populateChildrenOf(final ApolloListView listView) {
        listView.populateChildren();
    }
}
