/*
 * Screen that, on creation, only calls the base setup and shows the main activity layout, with no
 * behaviour of its own.
 */
package com.welletia.test_notebook;

import android.os.Bundle;

public class AddPsswordActivity extends com.welletia.test_notebook.base_class.BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity_view);


    }

}
