/*
 * FragmentTabHost subclass that adds nothing; its two constructors let it be built in code or
 * inflated from a layout with attributes.
 */
package com.welletia.test_notebook.base_class;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The main screen's tab host, declared in main_activity_view.
 */
public class MyFragmentTabHost extends FragmentTabHost {

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
