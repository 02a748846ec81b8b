// Stand-in for the AutoScrollViewPager library (com.github.demono): a PagerAdapter that loops its pages
// and hands destroyed page views back to getItemView(position, convertView, container) for reuse.
package com.github.demono.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class InfinitePagerAdapter extends PagerAdapter {
    private static final int LOOPS = 1000;
    private final List<View> recycled = new ArrayList<View>();

    /** The real page count. */
    public abstract int getItemCount();

    /** Builds the page for a real position, reusing convertView when it is not null. */
    public abstract View getItemView(int position, View convertView, ViewGroup container);

    @Override
    public int getCount() {
        int count = getItemCount();
        return count > 1 ? count * LOOPS : count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
        View view = getItemView(position % getItemCount(), convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        recycled.add((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
