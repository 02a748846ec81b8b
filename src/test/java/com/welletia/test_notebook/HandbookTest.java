/*
 * Robolectric tests that drive the app from splash through login to the main screen's tabs, the
 * handbook list with its download and update, and search, all against the server AppRun starts.
 * Other tests check SearchManager ordering, Pinyin and IndexBar tagging, and BookUpdater's flags
 * directly. Each test first resets the book singletons. Timing mostly goes through waitUntil;
 * configAnswered instead steps the looper one task at a time wherever a test must act between the
 * config answer and the download.
 */
package com.welletia.test_notebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.github.promeg.pinyinhelper.Pinyin;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.welletia.test_notebook.book.BookDownloader;
import com.welletia.test_notebook.book.BookUpdater;
import com.welletia.test_notebook.book.SearchCache;
import com.welletia.test_notebook.book.SearchManager;
import com.welletia.test_notebook.bean.ConfigBean;
import com.welletia.test_notebook.bean.FileVerModelBean;
import com.welletia.test_notebook.bean.SearchBean;
import com.welletia.test_notebook.bean.SearchResult;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.login_and_register.LoginActivity;
import com.welletia.test_notebook.my_app.MyApp;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;

/** Main screen tabs, handbook, search; and the rules they rest on. */
public class HandbookTest extends AppRun {
    /**
     * The book files the server serves; changedBook copies this folder, and the failure test
     * switches back to it.
     */
    private static final File BOOK = new File("stubs/backend/data/book");

    /**
     * New for each test; it holds changed books and the local book folder used in
     * bookUpdaterFlags.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The book singletons outlive a test in this JVM; each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        // BookUpdater's instance field is private, so reflection clears it; the other two
        // singletons are assigned directly.
        Field updater = BookUpdater.class.getDeclaredField("instance");
        updater.setAccessible(true);
        updater.set(null, null);
        BookDownloader.instance = null;
        SearchCache.instance = null;
    }

    @Test
    public void guestTabsSwitchIconsAndSettingsAsksForLogin() {
        server.setVisit("0");
        Activity login = startApp();
        click(login, R.id.skipLogin);
        Activity main = next(login);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Each tab prints its label and icon resource name, and the selected tab's icon name
        // carries _1: here the first tab, then the third after the click.
        assertEquals("手册t01_1 资讯t02 我们t03 设置t04", tabs(tabs));
        tabs.getChildTabViewAt(2).performClick();
        assertEquals("手册t01 资讯t02 我们t03_1 设置t04", tabs(tabs));
        tabs.getChildTabViewAt(3).performClick();
        // Opening settings as a guest shows a hint dialog instead of the tab, and confirming it
        // leads to LoginActivity.
        clickIn(dialog("请先登录"), R.id.tv_hint_sure);
        assertTrue(next(main) instanceof LoginActivity);
    }

    @Test
    public void handbookDownloadsOnceListsByPinyinAndOpensPages() throws IOException {
        Activity main = logIn(startApp(), "123456");
        // Six titles. rows reads only laid-out rows, sorted by pinyin initial, so 安全须知 (A) comes
        // before 报警流程 (B).
        RecyclerView list = shown(main, 6);
        assertEquals("安全须知 报警流程 操作规范 应急处置", rows(list));
        // Row 1 gets a letter header as its top decoration because its letter, B, differs from row
        // 0's A.
        assertTrue(list.getLayoutManager().getTopDecorationHeight(list.getChildAt(1)) > 0);
        IndexBar bar = main.findViewById(R.id.indexBar);
        // Letters A B C Y Z #: touch the last one.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 11 / 12f, 0));
        // # holds titles that start with a non-Chinese character, such as 5S管理, and they sort
        // after Z.
        waitUntil(() -> rows(list).endsWith("质量标准 5S管理"));
        list.getChildAt(list.getChildCount() - 1).performClick();
        String url = shadowOf((WebView) next(main).findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("/unzip/book/5s.html") && new File(url.substring(7)).isFile());

        // The marker survives only if a restart leaves the data directory alone; a changed book
        // must remove it, as the check at 1034 shows.
        File mark = new File(MyApp.dataDir, "mark");
        assertTrue(mark.createNewFile());
        shown(startApp(), 6);
        assertTrue("same book: nothing downloaded", mark.exists());

        server.setBookDir(changedBook());
        // A book with one more title makes the next start fetch it: seven titles, with 安装说明
        // sorting straight after 安全须知 under A.
        RecyclerView changed = shown(startApp(), 7);
        assertFalse(mark.exists());
        assertEquals("安全须知 安装说明 报警流程 操作规范", rows(changed));
        // Row 1 now shares letter A with row 0, so it gets no header.
        assertEquals(0, changed.getLayoutManager().getTopDecorationHeight(changed.getChildAt(1)));
    }

    @Test
    public void failedDownloadOrUnzipOffersRetry() throws Exception {
        Activity main = logIn(startApp(), "123456");
        // Stops after the config answer arrives but before the app acts on it, so the book can
        // change under the zip name the answer already gave.
        configAnswered(main);
        server.setBookDir(changedBook()); // the zip just named is gone: a 404 page comes down
        Dialog retry = dialog("数据获取失败，请重试。");
        assertFalse("the 404 page is no book", new File(MyApp.dataDir, app.config.getFilename()).exists());
        assertEquals("重试", text(retry.getWindow().getDecorView(), R.id.tv_hint_sure));
        // Retrying fetches config again and this time gets the changed book's seven titles.
        clickIn(retry, R.id.tv_hint_sure);
        shown(main, 7);

        server.setBookDir(BOOK);
        // Second case: restore the book, stop at the config answer again, then stop the server,
        // which must also end in the retry dialog.
        configAnswered(startApp());
        server.stop(); // the download can't connect
        dialog("数据获取失败，请重试。");
    }

    @Test
    public void searchOpensOnceLoadedAndListsMatches() throws Exception {
        Activity main = logIn(startApp(), "123456");
        configAnswered(main);
        click(main, R.id.searchButton);
        // Before the book is in, the search button only shows a loading toast.
        assertEquals("数据加载中，请稍后", toast());
        shown(main, 6);
        click(main, R.id.searchButton);
        Activity search = next(main);
        // Whitespace-only input counts as empty. The later input " 安 全" still matches 安全, so its
        // spaces are removed before searching.
        type(search, R.id.serchEditext, "  ");
        click(search, R.id.searchButton);
        assertEquals("搜索内容不能为空", toast());
        type(search, R.id.serchEditext, " 安 全");
        click(search, R.id.searchButton);
        RecyclerView list = search.findViewById(R.id.recycleView);
        waitUntil(() -> list.getChildCount() == 3);
        // Three hits. The snippet under row 1 starts at the match and runs to the end of the
        // content.
        assertEquals("安全须知 操作规范 应急处置", rows(list));
        assertEquals("安全运行。", text(list.getChildAt(1), R.id.content));
        list.getChildAt(1).performClick();
        String url = shadowOf((WebView) next(search).findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url.endsWith("/unzip/book/caozuo.html"));
    }

    @Test
    public void searchGroupsBothThenTitleThenContentWithSnippet() {
        // Traced order: 安全帽 matches in both title and content, so it comes first with the snippet
        // 安全帽. 安全须知 matches by title only, so its content is null. 操作 matches in content only,
        // with a snippet from the match to the end. 无关 is dropped.
        List<SearchResult> results = SearchManager.getInstance().search("安全", new ArrayList<>(Arrays.asList(
                bean("操作", "按规定操作，确保安全运行"), bean("无关", "无关"), bean("安全须知", "无"), bean("安全帽", "佩戴安全帽"))));
        String seen = "";
        for (SearchResult result : results) {
            seen += result.title + ":" + result.content + " ";
        }
        assertEquals("安全帽:安全帽 安全须知:null 操作:安全运行 ", seen);
    }

    @Test
    public void pinyinAndIndexLettersAndOrder() {
        // toPinyin returns the uppercase toneless pinyin of the first reading, LING for 〇, and any
        // other character unchanged.
        assertEquals("ZHONG", Pinyin.toPinyin('中'));
        assertEquals("LING", Pinyin.toPinyin('〇'));
        assertEquals("A", Pinyin.toPinyin('A'));
        assertFalse(Pinyin.isChinese('A'));
        List<SearchBean> beans = new ArrayList<>(Arrays.asList(
                bean("质量", ""), bean("5S管理", ""), bean("流程", ""), bean("Beta", ""), bean("〇号", ""), bean("安全", "")));
        // setmSourceDatas sets each bean's tag and pinyin and sorts the list in place. It sorts by
        // tag A to Z, then by pinyin within a tag (LINGHAO before LIUCHENG, since N comes before
        // U), and puts # last. Non-Chinese characters such as Beta stay as written.
        new IndexBar(app).setmSourceDatas(beans);
        String seen = "";
        for (SearchBean bean : beans) {
            seen += bean.getBaseIndexTag() + bean.getBaseIndexPinyin() + " ";
        }
        assertEquals("AANQUAN BBeta LLINGHAO LLIUCHENG ZZHILIANG #5SGUANLI ", seen);
    }

    @Test
    public void bookUpdaterFlags() throws IOException {
        // Points the updater's requests at the server AppRun starts.
        AppConfig.getInstance().setInitDomain(server.url());
        FileVerModelBean local = new FileVerModelBean();
        // An empty local record, with no path and no file name, yields flag 2 alone.
        assertEquals(Arrays.asList(2), check(local));
        local.filePath = folder.getRoot().getPath();
        Files.copy(new File(BOOK, "list_json.json").toPath(), new File(folder.newFolder("unzip", "book"), "list_json.json").toPath());
        local.fileName = app.config.getFilename();
        // With list_json.json under filePath/unzip/book and the configured file name, only a cache
        // load is reported.
        assertEquals(Arrays.asList(0), check(local));
        local.fileName = "book_old.zip";
        // A different file name reports flag 3 first and then a cache load.
        assertEquals(Arrays.asList(3, 0), check(local));
    }

    /** What BookUpdater reports for the local book in its answer: the flags, 0 for a cache load (which ends it). */
    private List<Integer> check(FileVerModelBean local) {
        List<Integer> seen = new ArrayList<>();
        BookUpdater.getInstance(app).checkUpdate(local, new BookUpdater.UpdateListener() {
            public void onConfigResult(ConfigBean config, int flag) {
                seen.add(flag);
            }

            public void onStatus(String status, String error) {
            }

            public void onCacheResult(String error) {
                seen.add(0);
            }
        });
        // Flag 2 or a cache load ends a check; waitUntil runs the main looper meanwhile, so
        // callbacks posted to it arrive.
        waitUntil(() -> seen.contains(2) || seen.contains(0));
        return seen;
    }

    private static SearchBean bean(String title, String content) {
        SearchBean bean = new SearchBean();
        bean.title = title;
        bean.content = content;
        return bean;
    }

    /** Each tab's label and icon name. */
    private static String tabs(TabWidget tabs) {
        String seen = "";
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getChildTabViewAt(i);
            // getCreatedFromResId gives the resource a tab's drawable was loaded from, and its
            // entry name, such as t01_1, tells which icon shows.
            int icon = shadowOf(((ImageView) tab.findViewById(R.id.image)).getDrawable()).getCreatedFromResId();
            seen += (i == 0 ? "" : " ") + text(tab, R.id.table) + tab.getResources().getResourceEntryName(icon);
        }
        return seen;
    }

    /** Waits for the handbook list to hold n titles and lay some out. */
    private RecyclerView shown(Activity main, int n) {
        waitUntil(() -> {
            RecyclerView list = main.findViewById(R.id.recycleView);
            // The adapter count confirms the data has arrived and the child count confirms layout
            // has happened; rows needs both, since it reads only laid-out children.
            return list != null && list.getAdapter().getItemCount() == n && list.getChildCount() > 0;
        });
        return main.findViewById(R.id.recycleView);
    }

    private static String rows(RecyclerView list) {
        String titles = "";
        for (int i = 0; i < list.getChildCount(); i++) {
            titles += (i == 0 ? "" : " ") + text(list.getChildAt(i), R.id.title);
        }
        return titles;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper a task at a time until the handbook has asked for System/config, then waits,
     * running nothing more, until the answer is in: the app has not acted on it yet.
     */
    private void configAnswered(Activity main) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The loop ends at the first task after which the handbook list view exists, so tasks
        // queued after it, including the reaction to config, stay unrun. The bound of 100000 steps
        // fails a run where the list never appears.
        for (int i = 0; main.findViewById(R.id.recycleView) == null; i++) {
            assertTrue("no handbook", i < 100000);
            if (looper.isIdle()) {
                // When the looper is idle, moving the clock 1 ms brings delayed tasks due without
                // running a whole batch.
                ShadowSystemClock.advanceBy(Duration.ofMillis(1));
            } else {
                looper.runOneTask();
            }
        }
        // OkHttpUtils keeps its client in a private field. Polling its dispatcher until no call is
        // running means the config response has come in while the main-thread work that follows it
        // stays queued.
        Field field = OkHttpUtils.class.getDeclaredField("client");
        field.setAccessible(true);
        OkHttpClient client = (OkHttpClient) field.get(OkHttpUtils.getInstance());
        while (client.dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    /** A copy of the stand-in's book with one more title, 安装说明 (letter A). */
    private File changedBook() throws IOException {
        File dir = folder.newFolder();
        for (File f : BOOK.listFiles()) {
            Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        }
        File json = new File(dir, "list_json.json");
        String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
        // replaceFirst on the first [ puts the new entry at the front of the JSON array, reusing
        // anquan.html as its page; the list sorts by pinyin anyway.
        text = text.replaceFirst("\\[", "[{\"title\": \"安装说明\", \"content\": \"按图安装。\", \"filename\": \"anquan.html\"},");
        Files.write(json.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return dir;
    }
}
