/*
 * Activity base that tracks whether it is destroyed or finishing. On API 17 and later it asks the
 * platform. On older versions it relies on a flag that onDestroy sets.
 */
package com.welletia.test_notebook;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Used only below API 17. It becomes true in onDestroy, before the superclass teardown runs.
     */
    private boolean destroyed = false;

    @TargetApi(17)
    private boolean isActivityDestroyed() {
        return super.isDestroyed();
    }

    /**
     * True once the activity is finishing or destroyed.
     */
    public boolean isDestroyedOrFinishing() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isActivityDestroyed() || super.isFinishing();
        } else {
            return destroyed || super.isFinishing();
        }
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }
}
