/*
 * Search screen that takes a keyword from the text field, removes all spaces, and shows the
 * results from BookUpdater.search in a vertical list. A search starts from the search button or
 * from the Enter key in the field; the Enter key also hides the keyboard first. An empty keyword
 * shows a toast and leaves the list unchanged. The close label finishes the screen.
 */
package com.welletia.test_notebook;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welletia.test_notebook.widget.DividerItemDecoration;
import com.welletia.test_notebook.book.BookUpdater;
import com.welletia.test_notebook.bean.SearchResult;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.util.ArrayList;

public class SearchActivity extends com.welletia.test_notebook.base_class.BaseActivity {

    @Inject(id = R.id.closeActivity)
    private TextView closeButton;
    @Inject(id = R.id.searchButton)
    private ImageView searchButton;
    @Inject(id = R.id.recycleView)
    private RecyclerView recyclerView;
    @Inject(id = R.id.serchEditext)
    private EditText searchEditText;

    BookUpdater searchHelper;
    NoteTitleAdapter resultAdapter;

    /**
     * Removes every space, so " a b " becomes "ab". Input made only of spaces becomes empty and
     * gets the toast instead of a search.
     */
    private void performSearch() {
        String searchKeys = searchEditText.getText().toString();
        searchKeys = Strings.nullToEmpty(searchKeys).replace(" ", "");
        if (Strings.nullToEmpty(searchKeys).length() > 0) {
            ArrayList<SearchResult> results = searchHelper.search(Strings.nullToEmpty(searchKeys));
            // Replaces the list contents with the new result list.
            resultAdapter.setItems(results);
        } else {
            ToastUtil.show(this, "搜索内容不能为空");
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRawContentView(R.layout.search_activity_layout);

        ViewHelper.inject(this);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must be set before any search can run. Both search triggers are registered in this
        // method.
        searchHelper = BookUpdater.getInstance(this);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });

        resultAdapter = new NoteTitleAdapter(this);

        recyclerView.setAdapter(resultAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down of Enter, so one press runs one search rather than
                // one each for down and up.
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    performSearch();
                }
                // Returning false lets the EditText handle the key as well, including Enter.
                return false;
            }
        });
    }
}
