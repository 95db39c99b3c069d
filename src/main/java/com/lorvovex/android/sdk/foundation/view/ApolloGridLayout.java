/*
 * Lays out children in a fixed-column grid where every cell has the same width, taken from the
 * layout width less spacing, and the same height, itemHeight. Children come from a GridAdapter
 * through setGridAdapter, which replaces all views. setOnItemClickListener then attaches
 * position-based click handlers to those children, so it has an effect only after an adapter is
 * set. onMeasure stores childCount, which onLayout reads, so layout relies on the preceding
 * measure pass.
 */
package com.lorvovex.android.sdk.foundation.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lorvovex.android.sdk.R;
import com.lorvovex.android.sdk.mix.util.Logger;
import com.lorvovex.android.sdk.mix.util.DisplayUtils;

public class ApolloGridLayout extends ViewGroup {

    public interface GridAdapter {
        int getCount();

        View getView(int position);

    }
    public interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this GridLayout has
         * been clicked.
         * @param view The view within the GridLayout which a click occured
         * @param position The position of the view in the adapter
         */
        void onItemClick(View view, int position);
    }

    public static int DEFAULT_NUM_COLUMNS = 2;
    public static int DEFAULT_HORIZONTAL_SPACING = 5;
    public static int DEFAULT_VERTICAL_SPACING = 5;
    public static int DEFAULT_ITEM_HEIGHT = 40;

    public GridAdapter adapter;
    public int horizontalSpacing = 0;
    public int verticalSpacing = 0;
    public int numColumns = DEFAULT_NUM_COLUMNS;
    public int maxChildWidth = 0;
    public int maxChildHeight = 0;
    public int childCount = 0;
    public int itemHeight = 0;


    public ApolloGridLayout(Context context) {
        this(context, null);
    }

    public ApolloGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    /**
     * Created from code without attributes, both spacings and itemHeight stay 0 and numColumns
     * keeps DEFAULT_NUM_COLUMNS until the setters change them.
     */
    public ApolloGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ApolloGridLayout);
            numColumns = a.getInteger(R.styleable.ApolloGridLayout_numColumns, DEFAULT_NUM_COLUMNS);
            // The defaults are dp values converted to pixels: 5dp spacing and a 40dp item height.
            horizontalSpacing = (int) a.getDimension(R.styleable.ApolloGridLayout_horizontalSpacing, DisplayUtils.dp2px(context, DEFAULT_HORIZONTAL_SPACING));
            verticalSpacing = (int) a.getDimension(R.styleable.ApolloGridLayout_verticalSpacing, DisplayUtils.dp2px(context, DEFAULT_VERTICAL_SPACING));
            itemHeight = (int) a.getDimension(R.styleable.ApolloGridLayout_itemHeight, DisplayUtils.dp2px(context, DEFAULT_ITEM_HEIGHT));
            a.recycle();
            Logger.info("mInit, columns = %d , mHorizontalSpacing = %d, mVerticalSpacing = %d, mItemHeight = %d", numColumns, horizontalSpacing, verticalSpacing, itemHeight);
        }
    }

    public int getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        //layout子视图
        int width = r - l;
        int childCount = this.childCount;
        // Rounds up so a partial last row still counts: for example, 5 children in 2 columns give
        // 3 rows.
        int line = childCount % numColumns == 0 ? childCount / numColumns : childCount / numColumns + 1;
        //如果没有子视图，直接返回
        if (childCount == 0) return;
        // Spacing sits before the first column, between columns and after the last. For example,
        // width 1000 with 2 columns and spacing 10 gives (1000 - 30) / 2 = 485, so the second cell
        // spans 505 to 990.
        int childWidth = (width - (numColumns + 1) * horizontalSpacing) / numColumns;
        int childHeight = itemHeight;
        //保证所有的子视图都具有一样的大小
        int realTop = verticalSpacing, realBottom = realTop + childHeight;
        for (int i = 0; i < line; i++) {
            for (int j = 0; j < numColumns; j++) {
                View child = getChildAt(i * numColumns + j);
                // Only the last row can be partial. With 5 children in 2 columns, index 5 is null
                // and layout stops there.
                if (child == null) return;
                int realLeft = j * childWidth + (j + 1) * horizontalSpacing;
                int realRight = realLeft + childWidth;
                // onMeasure measured children with UNSPECIFIED modes, so each child is measured
                // again at the exact cell size whenever its measured size differs. GONE children
                // still take a cell here.
                if (childWidth != child.getMeasuredWidth() || childHeight != child.getMeasuredHeight()) {
                    //重新测量
                    child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
                }
                //子视图布局
                child.layout(realLeft, realTop, realRight, realBottom);
            }
            //计算下一行的上下边
            realTop = realBottom + verticalSpacing;
            realBottom = realTop + childHeight;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width comes from the widest single child. The height holds every row of itemHeight
        // with verticalSpacing above each row and below the last, as onLayout places them.
        maxChildWidth = 0;
        maxChildHeight = 0;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children get the parent's size only as a hint with UNSPECIFIED mode, so they report
        // their natural size.
        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.UNSPECIFIED);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.UNSPECIFIED);

        childCount = getChildCount();
        if (childCount == 0) {
            // With no children, the UNSPECIFIED specs make the default measure fall back to the
            // suggested minimum size.
            super.onMeasure(childWidthMeasureSpec, childHeightMeasureSpec);
        } else {
            for (int i = 0; i < childCount; ++i) {
                View child = getChildAt(i);
                if (child.getVisibility() != GONE) {
                    //测量子视图
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                    maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth());
                    maxChildHeight = Math.max(maxChildHeight, child.getMeasuredHeight());
                }
            }
            int realWidth = ViewGroup.resolveSize(maxChildWidth, widthMeasureSpec);
            // For example, 5 children in 2 columns with itemHeight 40 and spacing 5 give 3 * 45 +
            // 5 = 140, which resolveSize then limits by the parent's spec.
            int rows = (childCount + numColumns - 1) / numColumns;
            int realHeight = ViewGroup.resolveSize(rows * (itemHeight + verticalSpacing) + verticalSpacing, heightMeasureSpec);
            setMeasuredDimension(realWidth, realHeight);
        }
    }

    /**
     * 设置是适配器
     *
     * @param adapter 适配器
     */
    public void setGridAdapter(GridAdapter adapter) {
        // The adapter must be non-null, since getCount is called on it. Child i is the view for
        // position i, and setOnItemClickListener relies on that order.
        this.removeAllViews();
        this.adapter = adapter;
        for (int i = 0, j = adapter.getCount(); i < j; i++) {
            // 添加每个视图
            this.addView(adapter.getView(i));
        }
    }

    /**
     * None of the setters request a layout, so a new value shows only at the next measure and
     * layout pass.
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (adapter == null) {
            return;
        }
        // Each child's existing click listener is replaced. Calling this before setGridAdapter
        // drops the listener, because it returns early when no adapter is set.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            this.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(view, position);
                }
            });
        }
    }

    /**
     * @param verticalSpacing 垂直间距
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

}
