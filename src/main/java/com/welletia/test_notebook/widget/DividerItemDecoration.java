/*
 * Draws a fixed drawable as a divider between RecyclerView items and reserves room for it.
 * getItemOffsets() adds the drawable's intrinsic height below each item in a vertical list, or its
 * intrinsic width to the right in a horizontal one. onDraw() paints the drawable into that gap
 * across the list's padded extent. The orientation given to the constructor or setOrientation()
 * picks both the offset and the drawing path.
 */
package com.welletia.test_notebook.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welletia.test_notebook.R;

//RecyclerView分割线
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Loaded from R.drawable.notebook_item_line; its intrinsic height or width sets the size of
     * every gap.
     */
    protected Drawable divider;

    /**
     * Divider列表属性
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private int orientation;

    /**
     * 使用自定义的分割线Drawable
     *
     * @param context     上下文
     * @param orientation 列表方向
     */
    public DividerItemDecoration(Context context, int orientation) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = context.getResources().getDrawable(R.drawable.notebook_item_line);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * 设置方向
     *
     * @param orientation 列表方向
     */
    public void setOrientation(int orientation) {
        // Only LinearLayoutManager.HORIZONTAL and VERTICAL are accepted. Any other value throws
        // before the field changes.
        if (orientation != LinearLayoutManager.HORIZONTAL && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * 垂直绘制分割线
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        // Each divider spans the list's width inside its padding and starts just below the child's
        // bottom margin. For example, a child ending at 200 with a 4px margin and a 2px-high
        // drawable gets top 204 and bottom 206.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * 水平绘制分割线
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        // Mirrors drawVertical: each divider spans the padded height, starts right after the
        // child's right margin and is as wide as the drawable.
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Every item, the last one included, gets the trailing gap. RecyclerView's State-taking
     * overloads call these older signatures by default, which is how these overrides take effect.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }

    /**
     * onDraw paints before the children, so dividers sit beneath the item views and show only in
     * the reserved gaps.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
