/*
 * Checks a remote config against the locally saved book, loads the cached search list, starts book
 * downloads and runs searches. checkUpdate() posts to the config endpoint. Its result and the
 * saved FileVerModelBean decide in handleConfig() whether to load the unzipped list_json.json
 * through SearchCache and whether to report flag 2 or 3. The instance itself listens to
 * SearchCache and BookDownloader, and it forwards their status and cache results to the
 * UpdateListener passed to the most recent checkUpdate(). search() runs SearchManager over
 * whatever list SearchCache loaded last.
 */
package com.welletia.test_notebook.book;

import android.content.Context;

import com.welletia.test_notebook.bean.ConfigBean;
import com.welletia.test_notebook.bean.FileVerModelBean;
import com.welletia.test_notebook.bean.SearchBean;
import com.welletia.test_notebook.bean.SearchResult;
import com.welletia.test_notebook.config.ApiUrls;
import com.welletia.test_notebook.config.AppConfig;
import com.welletia.test_notebook.my_app.MyApp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.model.BaseModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BookUpdater implements SearchCache.LoadListener, BookDownloader.DownloadListener {
    private static BookUpdater instance;
    private SearchCache searchCache;
    private BookDownloader downloader;
    private UpdateListener listener;
    private SearchManager searchManager;

    public interface UpdateListener {
        void onConfigResult(ConfigBean config, int flag);
        void onStatus(String status, String error);
        void onCacheResult(String error);
    }

    /**
     * Both collaborators are singletons. If either was created earlier with another listener, that
     * listener stays registered and this instance does not receive its callbacks.
     */
    private BookUpdater(Context context) {
        searchCache = SearchCache.getInstance(context, BookUpdater.this);
        downloader = BookDownloader.getInstance(context, this);
    }

    /**
     * The shared instance keeps the application context rather than the caller's context.
     */
    public static BookUpdater getInstance(Context context) {
        if (instance == null) {
            Context appContext = context.getApplicationContext();
            instance = new BookUpdater(appContext);
        }
        return instance;
    }

    /**
     * 检查是否更新
     * @param fileVerModelBean 本地缓存信息
     * @param updateListener 更新监听
     */
    public void checkUpdate(final FileVerModelBean fileVerModelBean, UpdateListener updateListener) {
        // This replaces any earlier listener, so callbacks from downloads or cache loads started
        // before this call reach the new listener.
        listener = updateListener;
        // The request URL is the init domain followed by the config path.
        OkHttpUtils
                .post()
                .url(AppConfig.getInstance().getInitDomain() + ApiUrls.getConfigUrl())
                .params(null)
                .build()
                .execute(new Callback<BaseModel<ConfigBean>>() {
                    @Override
                    public BaseModel<ConfigBean> parseNetworkResponse(Response response) throws Exception {
                        return parseResponse(response);
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        // A failed request still lets a previously unzipped book load from disk.
                        // Because the config is null, no flag is reported in that case.
                        handleConfig(null, fileVerModelBean);
                    }

                    @Override
                    public void onResponse(BaseModel<ConfigBean> objectBaseModel) {
                        onSuccess(objectBaseModel);
                    }

                    private BaseModel<ConfigBean> parseResponse(Response response) {
                        return null;
                    }

                    // Stores the fetched config globally. With no saved file path there is nothing
                    // local to compare against, so flag 2 is reported and the cache is not loaded.
                    private void onSuccess(final BaseModel<ConfigBean> configBeanBaseModel) {
                        MyApp.getInstance().config = configBeanBaseModel.getP();
                        if (fileVerModelBean.filePath == null) {
                            if (listener != null) {
                                listener.onConfigResult(configBeanBaseModel.getP(), 2);
                            }
                            return;
                        }
                        handleConfig(configBeanBaseModel, fileVerModelBean);
                    }
                });
    }
    /**
     * Returns false when the path does not exist or when building or checking it throws.
     * Directories also count as existing.
     */
    public boolean fileExists(String strFile) {
        try {
            File f = new File(strFile);

            if (!f.exists()) {
                return false ;
            }
        }
        catch (Exception e) {
            return false ;
        }
        return true ;
    }

    /**
     * Example: a saved fileName "a.zip", a server filename "b.zip" and list_json.json present
     * report flag 3 and still load the old cache. Matching names load the cache with no flag. A
     * missing list reports flag 2, but only when a config was fetched.
     */
    private void handleConfig(BaseModel<ConfigBean> configBeanBaseModel, FileVerModelBean fileVerModelBean) {

        if (fileExists(fileVerModelBean.filePath + "/" + "unzip/book/list_json.json")) {
            if (configBeanBaseModel != null && !configBeanBaseModel.getP().getFilename().equals(fileVerModelBean.fileName)) {
                if (listener != null) {
                    listener.onConfigResult(configBeanBaseModel.getP(), 3);
                }
            }
            loadCache(fileVerModelBean);
        } else {
            if (listener != null && configBeanBaseModel != null) {
                listener.onConfigResult(configBeanBaseModel.getP(), 2);
            }
        }
    }

    public void downloadBook(ConfigBean configBean) {
        downloader.download(configBean);
    }

    public void loadCache(FileVerModelBean fileVerModelBean) {
        searchCache.load(fileVerModelBean.filePath + "/" + "unzip/book/list_json.json");
    }

    public List<SearchBean> getSearchBeans() {
        return searchCache.searchBeans;
    }

    /**
     * Returns an empty list before any cache load has completed. After that, the list goes
     * straight to the shared SearchManager, whose returned list is reused by its next search.
     */
    public ArrayList<SearchResult> search(String keyword) {
        if (searchManager == null) {
            searchManager = SearchManager.getInstance();
        }
        if (getSearchBeans() == null) {
            return new ArrayList<SearchResult>();
        }
        return searchManager.search(keyword, (ArrayList<SearchBean>) getSearchBeans());
    }

    /**
     * Download progress is not forwarded to the UpdateListener.
     */
    @Override
    public void onDownloadProgress(int progress) {

    }

    /**
     * Download and unzip outcomes both arrive as onStatus, so the listener sees the download
     * message first and the unzip message later.
     */
    @Override
    public void onDownloadResult(String result, String error, int unzipResult) {
        if (listener != null) {
            listener.onStatus(result, error);
        }
    }

    @Override
    public void onUnzipResult(String result, String error, int unzipResult) {
        if (listener != null) {
            listener.onStatus(result, error);
        }
    }

    @Override
    public void onCacheResult(String error) {
        if (listener != null) {
            listener.onCacheResult(error);
        }
    }
}
