/*
 * Fragment base that keeps the context it was attached to and hands it back, cast to whatever
 * Activity type the caller expects.
 */
package com.welletia.test_notebook.base_class;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * 基础的Fragment，实现getHostActivity,使其拥有快速获取Context的能力
 */
public class BaseFragment extends Fragment {
    private Context attachedContext = null;
    /**
     * Returns null before onAttach has run.
     */
    public <T extends Activity> T getHostActivity() {
        return (T) attachedContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }
}
