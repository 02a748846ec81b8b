// Stand-in for the IndexBar library (com.mcxtzhang.indexlib): draws the index letters down the side,
// tags and sorts the list by pinyin (through the project's Pinyin) and scrolls the list to
// the touched letter's first item.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexBar extends View {
    private static final List<String> ALL_LETTERS = Arrays.asList(
            "A B C D E F G H I J K L M N O P Q R S T U V W X Y Z #".split(" "));
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean onlyPresent;
    private LinearLayoutManager layoutManager;
    private List<? extends BaseIndexPinyinBean> data = new ArrayList<BaseIndexPinyinBean>();
    private List<String> letters = ALL_LETTERS;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The library's IndexBar reads its letter size and pressed background from the
     * indexBarTextSize and indexBarPressBackground attributes. This stub ignores both: it fixes
     * the colour, sizes the letters from the cell, and shows no pressed background.
     */
    public IndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFF666666);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** true: show only the letters present in the data; false: A to Z and #. */
    public IndexBar setNeedRealIndex(boolean onlyPresent) {
        this.onlyPresent = onlyPresent;
        updateLetters();
        return this;
    }

    /** The list that touching a letter scrolls. */
    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Sets each item's pinyin and tag, then sorts the list in place by pinyin, "#" items last. */
    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> data) {
        this.data = data;
        for (BaseIndexPinyinBean bean : data) {
            StringBuilder pinyin = new StringBuilder();
            for (char ch : bean.getTarget().toCharArray()) {
                pinyin.append(Pinyin.isChinese(ch) ? Pinyin.toPinyin(ch) : String.valueOf(ch));
            }
            String first = pinyin.length() == 0 ? "#" : pinyin.substring(0, 1).toUpperCase();
            bean.setBaseIndexPinyin(pinyin.toString());
            bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
        }
        Collections.sort(data, new Comparator<BaseIndexPinyinBean>() {
            @Override
            public int compare(BaseIndexPinyinBean x, BaseIndexPinyinBean y) {
                int hash = ("#".equals(x.getBaseIndexTag()) ? 1 : 0) - ("#".equals(y.getBaseIndexTag()) ? 1 : 0);
                return hash != 0 ? hash : x.getBaseIndexPinyin().compareToIgnoreCase(y.getBaseIndexPinyin());
            }
        });
        updateLetters();
        return this;
    }

    private void updateLetters() {
        if (!onlyPresent) {
            letters = ALL_LETTERS;
            return;
        }
        letters = new ArrayList<String>();
        for (BaseIndexPinyinBean bean : data) {
            if (bean.getBaseIndexTag() != null && !letters.contains(bean.getBaseIndexTag())) {
                letters.add(bean.getBaseIndexTag());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) letters.size();
        paint.setTextSize(Math.min(cell, getWidth()) * 0.6f);
        float offset = (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < letters.size(); i++) {
            canvas.drawText(letters.get(i), getWidth() / 2f, cell * i + cell / 2 - offset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE)
                && !letters.isEmpty() && layoutManager != null) {
            int index = (int) (event.getY() / getHeight() * letters.size());
            String letter = letters.get(Math.max(0, Math.min(letters.size() - 1, index)));
            for (int i = 0; i < data.size(); i++) {
                if (letter.equals(data.get(i).getBaseIndexTag())) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
        return true;
    }
}
