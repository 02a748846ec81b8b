/*
 * Screen that loads the URL passed in the "webview_url" extra into a WebView and puts the
 * "title_name" extra into the toolbar title.
 */
package com.welletia.test_notebook;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class H5WebViewActivity extends com.welletia.test_notebook.base_class.BaseActivity{
    private WebView webView;
    private String url;
    private String title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_web_activity);
        webView = findViewById(R.id.webview);

        url = getIntent().getStringExtra("webview_url");
        webView.loadUrl(url);
        // When the extra is missing or empty, title keeps its default null and the toolbar gets
        // null.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("title_name"))){
          title =getIntent().getStringExtra("title_name");
        }
        toolbarTitle.setText(title);
    }
}
