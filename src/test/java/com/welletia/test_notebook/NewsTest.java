/*
 * Exercises the news and us tabs of MainActivity against the test server: row binding, paging when
 * the end is reached, banners, pull-to-refresh, the detail WebView and its jsbridge, and
 * NewsListAdapter on its own. The private helpers wait for the shown tab's
 * PullLoadMoreRecyclerView to fill, lay views out by hand at 480 px wide, and read Glide's request
 * model by reflection to learn which image address a view was given. Rows are found by adapter
 * position, so a list must be laid out before row() is called.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.github.demono.AutoScrollViewPager;
import com.github.demono.adapter.InfinitePagerAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welletia.test_notebook.bean.NewsListBean;
import com.welletia.test_notebook.total_fragment.adapter.NewsListAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;

/** The news tab with its banners, the us tab, the detail page's bridge. */
public class NewsTest extends AppRun {

    @Test
    public void newsTabPagesRefreshesAndOpens() throws Exception {
        Activity main = tab(1);
        RecyclerView list = list(main, 4);
        layout(list, 400);
        // Position 0 holds the banner header, so the first news item sits at position 1.
        View row = row(list, 1);
        assertEquals("安全生产月启动", text(row, R.id.news_title));
        assertEquals("本月开展安全生产检查，各车间自查隐患。", text(row, R.id.content));
        assertEquals("2026-12-01", text(row, R.id.timeText));
        assertEquals(server.url() + "img/n1.png", glideModel(row.findViewById(R.id.news_image)));
        // Scrolling to the end appends the page after information_id 3.
        list.scrollBy(0, 2000);
        // A count of 6 means two rows were appended to the header plus three items.
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        layout(list, 2000);
        // Position 4 is the first row of the appended page.
        assertEquals("质量月表彰", text(row(list, 4), R.id.news_title));
        // The header's banners show, page on by themselves; type 2 ignores a tap, type 1 opens its page.
        AutoScrollViewPager banner = (AutoScrollViewPager) row(list, 0).findViewById(R.id.banner);
        waitUntil(() -> banner.getVisibility() == View.VISIBLE);
        layout(list, 2000);
        InfinitePagerAdapter pages = (InfinitePagerAdapter) banner.getAdapter();
        // The infinite adapter reports the three banners, not a padded count.
        assertEquals(3, pages.getItemCount());
        int first = banner.getCurrentItem();
        // Waiting for the current item to change shows the pager advances with no touch.
        waitUntil(() -> banner.getCurrentItem() != first);
        // Banners are found by image address because the pager's child order follows its scroll
        // position.
        bannerImage(banner, "b2").performClick();
        assertNull(shadowOf(app).peekNextStartedActivity());
        bannerImage(banner, "b1").performClick();
        assertDetail(next(main), "安全生产月启动", "pages/news1.html");
        // The pull's end: the first page and the banners load again.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(list.getParent())).onRefresh();
        // A count back at 4 shows the list was replaced rather than appended, and a new pager
        // adapter shows the banners were fetched again.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && banner.getAdapter() != pages);
        layout(list, 2000);
        // Position 2 is the second news item.
        row(list, 2).performClick();
        assertDetail(next(main), "新设备上线", "pages/news2.html");
    }

    @Test
    public void usTabPagesAndOpens() {
        Activity main = tab(2);
        // The us tab has no header, so its three items start at position 0.
        RecyclerView list = list(main, 3);
        // All rows show, so the end is reached: the page after us_id 3 is appended.
        layout(list, 2000);
        // One us row is appended, giving four.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        layout(list, 2000);
        assertEquals("加入我们", text(row(list, 3), R.id.news_title));
        View row = row(list, 0);
        assertEquals("公司简介", text(row, R.id.news_title));
        // Us rows hide the date field.
        assertEquals(View.GONE, row.findViewById(R.id.timeText).getVisibility());
        row.performClick();
        assertDetail(next(main), "公司简介", "pages/us1.html");
    }

    @Test
    public void detailPageBridgeAsksTheServer() throws Exception {
        Activity main = tab(2);
        RecyclerView list = list(main, 3);
        layout(list, 2000);
        row(list, 1).performClick();
        WebView web = (WebView) next(main).findViewById(R.id.webView);
        // The bridge url's query is URL-encoded JSON naming the server interface and its params.
        String call = "jsbridge://webview_get?" + URLEncoder.encode(
                "{\"httpInterface\": \"Book/Us/list\", \"params\": {\"us_id\": \"3\"}}", "UTF-8");
        // The call is handed to the WebViewClient as if the page had navigated to it.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        String answer = shadowOf(web).getLastLoadedUrl();
        // The answer arrives as a javascript: url calling JsBridge.onResult with the server's
        // JSON. Seeing the row after us_id 3 and not the first row shows the params were passed
        // on.
        assertTrue(answer, answer.startsWith("javascript:JsBridge.onResult('webview_get',{\"c\":200,"));
        assertTrue(answer, answer.contains("加入我们") && !answer.contains("公司简介"));
        server.stop();
        // With the server stopped, the same call is answered with code 888 instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, call);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl().contains("\"c\": 888"));
        // Opened with no url, the screen says so.
        launch(WebViewDetailsActivity.class, new Intent(app, WebViewDetailsActivity.class));
        assertEquals("内容未找到，请返回", toast());
    }

    /** NewsListAdapter: a header alone is one row; rows sit one below their index, also when tapped; appending adopts the list when none is loaded. */
    @Test
    public void adapterHeaderOffsetAndAppend() {
        Activity activity = launch(Activity.class, null);
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        // This adapter is built with true and given a header; the one below is built with false
        // and gets none.
        NewsListAdapter adapter = new NewsListAdapter(activity, true);
        view.setAdapter(adapter);
        adapter.setHeaderView(new TextView(activity));
        // A header with no items still counts as one row.
        assertEquals(1, adapter.getItemCount());
        adapter.appendNewsList(items("a", "b"));
        adapter.appendNewsList(items("c"));
        layout(view, 2000);
        // 1 header + 2 items + 1 item = 4 rows, the second append adding to the first.
        assertEquals(4, adapter.getItemCount());
        assertEquals("a", text(row(view, 1), R.id.news_title));
        row(view, 3).performClick();
        // Row 3 holds item "c", so a tap passes the title of the item one below the row's
        // position.
        assertEquals("c", shadowOf(app).getNextStartedActivity().getStringExtra(WebViewDetailsActivity.TITLE_EXTRA_KEY));
        NewsListAdapter plain = new NewsListAdapter(activity, false);
        view.setAdapter(plain);
        plain.appendNewsList(items("d"));
        layout(view, 2000);
        // Without a header the single appended item is the only row, at position 0.
        assertEquals(1, plain.getItemCount());
        assertEquals("d", text(row(view, 0), R.id.news_title));
    }

    /** Logs in and taps the tab. */
    private Activity tab(int index) {
        Activity main = logIn(startApp(), "123456");
        tab(main, index);
        return main;
    }

    /** The shown tab's list, once it holds at least the given number of rows. */
    private RecyclerView list(Activity main, int rows) {
        ViewGroup frame = (ViewGroup) main.findViewById(R.id.mainFrame);
        // The tab's fragment attaches its list asynchronously, so the lookup waits for it first.
        waitUntil(() -> frame.findViewById(R.id.recycleListView) != null);
        RecyclerView list = ((PullLoadMoreRecyclerView) frame.findViewById(R.id.recycleListView)).getRecyclerView();
        // At least, not exactly: paging may already have added rows.
        waitUntil(() -> list.getAdapter().getItemCount() >= rows);
        return list;
    }

    /** Lays the view out at a real size (the Choreographer is paused). */
    private void layout(View view, int height) {
        // Height 400 fits only some rows, so the first news test can still scroll to reach the
        // end; 2000 fits all rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }

    private View row(RecyclerView list, int position) {
        // Returns null for a position with no bound view, so callers lay the list out first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void assertDetail(Activity detail, String title, String page) {
        assertEquals(title, ((WebViewDetailsActivity) detail).toolbarTitle.getText().toString());
        assertEquals(server.url() + page, shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The address Glide was asked to load into the image. */
    private Object glideModel(View image) throws Exception {
        // Glide keeps its request as the view's tag; the private "model" field holds the address
        // it was given.
        Object request = image.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private View bannerImage(AutoScrollViewPager banner, String name) throws Exception {
        for (int i = 0; i < banner.getChildCount(); i++) {
            View image = banner.getChildAt(i).findViewById(R.id.image);
            if (glideModel(image).equals(server.url() + "img/" + name + ".png")) {
                return image;
            }
        }
        // Fails naming the banner when no child shows that image.
        throw new AssertionError(name);
    }

    private ArrayList<NewsListBean> items(String... titles) {
        StringBuilder json = new StringBuilder("[");
        for (String title : titles) {
            // Builds a JSON array of objects holding only a title; a comma goes before every
            // element after the first because the builder is longer than "[" by then.
            json.append(json.length() > 1 ? "," : "").append("{\"title\":\"").append(title).append("\"}");
        }
        return new Gson().fromJson(json + "]", new TypeToken<ArrayList<NewsListBean>>() { }.getType());
    }
}
