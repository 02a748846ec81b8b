// Stand-in for the IndexBar library (com.mcxtzhang.indexlib): the list decoration drawing a letter header
// above the first item of each letter, with the topmost visible item's letter pinned at the top.
package com.mcxtzhang.indexlib.suspension;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.List;

public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final int BACKGROUND = 0xFFEEEEEE;
    private static final int TEXT = 0xFF666666;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int padding;
    private List<? extends BaseIndexPinyinBean> data;

    public SuspensionDecoration(Context context, List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (30 * density);
        padding = (int) (16 * density);
        paint.setTextSize(16 * density);
    }

    /** Replaces the data. */
    public SuspensionDecoration setmDatas(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        return this;
    }

    private String tagAt(int position) {
        if (position < 0 || position >= data.size() || !data.get(position).isShowSuspension()) {
            return null;
        }
        return data.get(position).getBaseIndexTag();
    }

    /** The tag when the item at position starts a new letter, else null. */
    private String headerAt(int position) {
        String tag = tagAt(position);
        return tag != null && (position == 0 || !tag.equals(data.get(position - 1).getBaseIndexTag())) ? tag : null;
    }

    private static int positionOf(View child) {
        return ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (headerAt(positionOf(view)) != null) {
            outRect.set(0, height, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String tag = headerAt(positionOf(child));
            if (tag != null) {
                int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
                drawHeader(c, parent, tag, bottom - height);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The library's decoration slides the pinned header up as the next letter's header reaches
        // it. This stub always draws the header whole at the list's top padding.
        if (parent.getChildCount() > 0) {
            String tag = tagAt(positionOf(parent.getChildAt(0)));
            if (tag != null) {
                drawHeader(c, parent, tag, parent.getPaddingTop());
            }
        }
    }

    private void drawHeader(Canvas c, RecyclerView parent, String tag, int top) {
        paint.setColor(BACKGROUND);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, paint);
        paint.setColor(TEXT);
        float baseline = top + height / 2f - (paint.ascent() + paint.descent()) / 2;
        c.drawText(tag, parent.getPaddingLeft() + padding, baseline, paint);
    }
}
