/*
 * Opens two screens directly by intent and checks what each shows.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

/** H5WebViewActivity and AddPsswordActivity opened by intent. */
public class H5ScreensTest extends AppRun {

    @Test
    public void h5ShowsThePageUnderItsTitleAndAddPasswordShowsItsLayout() {
        String url = server.url() + "pages/us1.html";
        // The URL and title go in as the webview_url and title_name extras. The web view's last
        // loaded URL must be exactly that URL, and the toolbar must show the title.
        Activity h5 = launch(H5WebViewActivity.class, new Intent(app, H5WebViewActivity.class)
                .putExtra("webview_url", url).putExtra("title_name", "关于我们"));
        assertEquals(url, shadowOf((WebView) h5.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("关于我们", ((TextView) h5.findViewById(R.id.toolbar_title)).getText().toString());
        // AddPsswordActivity is launched with no extras and only has to show its tab host.
        assertNotNull(launch(AddPsswordActivity.class, null).findViewById(R.id.myTabHost));
    }
}
