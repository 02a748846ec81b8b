package com.welletia.test_notebook;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * Page-to-app bridge. The page calls a handler by loading
 * jsbridge://handlerName?URL-encoded-JSON; the handler's answer goes back to the page as
 * JsBridge.onResult('handlerName', json).
 */
public class JsBridge extends WebViewClient {
    private static final String SCHEME = "jsbridge://";

    private WebView webView;
    private HashMap<String, JsHandler> handlers = new HashMap<String, JsHandler>();

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        int query = url.indexOf('?');
        final String name = url.substring(SCHEME.length(), query < 0 ? url.length() : query);
        String data;
        try {
            // A URL with no '?' gives the handler an empty string.
            data = query < 0 ? "" : URLDecoder.decode(url.substring(query + 1), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        JsHandler handler = handlers.get(name);
        if (handler != null) {
            handler.handle(data, new JsCallback() {
                @Override
                public void onResult(String json) {
                    // The json goes in as a JavaScript literal.
                    webView.loadUrl("javascript:JsBridge.onResult('" + name + "'," + json + ")");
                }
            });
        }
        // Returns true even for unregistered names, so a jsbridge URL is never loaded by the
        // WebView itself.
        return true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    /**
     * data arrives as the decoded String, though it is typed Object.
     */
    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onResult(String json);
    }
}
