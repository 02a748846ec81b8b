/*
 * Opens a stored book page in a WebView. The SearchBean passed by NoteTitleAdapter supplies the
 * toolbar title and a file name. loadBookPage joins that name onto the unzip folder under MyApp's
 * file path and loads it as a file URL, or shows a toast when the file is absent.
 */
package com.welletia.test_notebook;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.welletia.test_notebook.bean.SearchBean;
import com.welletia.test_notebook.my_app.MyApp;
import com.jalnonix.utils.view_util.ToastUtil;
import com.jalnonix.utils.view_util.view_helper.Inject;
import com.jalnonix.utils.view_util.view_helper.ViewHelper;

import java.io.File;

public class WebViewActivity extends com.welletia.test_notebook.base_class.BaseActivity {
    /**
     * Has the same value as WebViewDetailsActivity.URL_EXTRA_KEY, but here the extra must be a
     * Parcelable SearchBean, not a String.
     */
    public static String URL_EXTRA_KEY = "WEB_VIEW_URL_KEY";

    @Inject(id = R.id.webView)
    private WebView webView;

    public SearchBean searchBean;

    private void loadBookPage(SearchBean searchBean) {
        String path = MyApp.getInstance().fileVerModel.filePath + "/unzip/book/" + searchBean.filename;
        if (!fileExists(path)) {
            ToastUtil.show(this, "详情未找到，请返回");
            return;
        }

        WebSettings settings = webView.getSettings();
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Pages that declare no encoding are decoded as GBK.
        settings.setDefaultTextEncodingName("GBK");
        settings.setLoadsImagesAutomatically(true);

        webView.loadUrl("file://"+path);
    }

    /**
     * Any exception thrown while building or checking the File counts as a missing file.
     */
    public boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity_view);
        showBackButton();
        ViewHelper.inject(this);
        // The bean's title and file name are read right after this, so the extra is expected to be
        // present.
        searchBean = getIntent().getParcelableExtra(URL_EXTRA_KEY);
        toolbarTitle.setText(searchBean.title);
        loadBookPage(searchBean);
    }
}
