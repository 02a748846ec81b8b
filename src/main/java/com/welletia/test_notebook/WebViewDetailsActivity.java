/*
 * Shows a remote page with JavaScript enabled. The URL and an optional title arrive as string
 * extras. When a URL is present, the WebView is configured, the load is started, and a
 * WebRequestBridge built from the view and that URL becomes its WebViewClient. Without a URL, only
 * a toast is shown.
 */
package com.welletia.test_notebook;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welletia.test_notebook.utils.WebRequestBridge;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

public class WebViewDetailsActivity extends com.welletia.test_notebook.base_class.BaseActivity {
    /**
     * Has the same value as WebViewActivity.URL_EXTRA_KEY, but here the extra read is a plain
     * String URL.
     */
    public static String URL_EXTRA_KEY = "WEB_VIEW_URL_KEY";
    public static String TITLE_EXTRA_KEY = "WEB_TITLE";

    String url;

    @Inject(id = R.id.webView)
    private WebView webView;



    protected WebRequestBridge webClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_view);
        showBackButton();

        ViewHelper.inject(this);

        url = getIntent().getStringExtra(URL_EXTRA_KEY);

        // A missing title falls back to the fixed default label, so nullToEmpty never receives
        // null here.
        toolbarTitle.setText(Strings.nullToEmpty(getIntent().getStringExtra(TITLE_EXTRA_KEY) != null ? getIntent().getStringExtra(TITLE_EXTRA_KEY) : "详情"));
        if(url != null) {
            WebSettings settings = webView.getSettings();
            settings.setSupportZoom(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setDefaultTextEncodingName("GBK");
            settings.setLoadsImagesAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

            // Unlike WebViewActivity, JavaScript is on here, and scripts may open windows without
            // a user gesture.
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);

            webView.loadUrl(url);

            // The true argument clears the disk cache files as well as memory; this runs after
            // loadUrl has been called.
            webView.clearCache(true);
            webClient = new WebRequestBridge(webView, url);

            webView.setWebViewClient(webClient);
        }else{
            ToastUtil.show(this,"内容未找到，请返回");
        }


    }


}
