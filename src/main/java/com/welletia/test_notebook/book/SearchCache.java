/*
 * Reads the search list from a JSON file into memory off the main thread and reports completion to
 * one LoadListener. load() stores the path and then subscribes to the loader Observable. The
 * Observable reads and parses the file on an IO scheduler and delivers the list on the Android
 * main thread, where it replaces searchBeans. A missing or unreadable file yields an empty list
 * rather than an error; exceptions thrown while parsing reach onError instead.
 */
package com.welletia.test_notebook.book;

import android.content.Context;

import com.welletia.test_notebook.bean.SearchBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalnonix.utils.view_util.EDLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchCache {
    public static SearchCache instance;
    /**
     * Stays null until the first load succeeds; BookUpdater.search() relies on that null to return
     * no results.
     */
    public List<SearchBean> searchBeans = null;
    public LoadListener listener;
    private String path;
    /**
     * Built once but cold: every subscription runs subscribe() again and reads whatever the path
     * field holds when the IO thread gets to it.
     */
    Observable loader = Observable.create(new ObservableOnSubscribe<List<SearchBean>>() {
        @Override
        public void subscribe(ObservableEmitter<List<SearchBean>> emitter) {
            emitter.onNext(readSearchBeans(path));
            emitter.onComplete();
        }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    public interface LoadListener {
        void onCacheResult(String error);
    }

    private SearchCache(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * The context is not used, and only the listener from the first call is kept.
     */
    public static SearchCache getInstance(Context context, LoadListener listener) {
         if (instance == null) {
             instance = new SearchCache(listener);
         }
         return instance;
    }

    /**
     * Gson parses the text into a List<SearchBean>. A null from readFile, meaning the open or the
     * read failed, becomes an empty ArrayList so callers can search without a null check.
     */
    private List<SearchBean> readSearchBeans(String path) {
        String searchJsonStr = readFile(path);
        if (searchJsonStr != null) {
            Type type = new TypeToken<List<SearchBean>>(){}.getType();
            List<SearchBean> searchBeans = new Gson().fromJson(searchJsonStr, type);
            EDLog.e("--");
            return searchBeans;
        } else {
            return new ArrayList<SearchBean>();
        }
    }

    /**
     * Lines are joined without separators, which JSON tolerates between tokens. The reader uses
     * the platform default charset.
     */
    private String readFile(String path) {
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();;
            return null;
        }

        StringBuilder sb = new StringBuilder();

        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(fileInputStream));

            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                fileInputStream.close();
            } catch (IOException e) {
            }
        }

        return sb.toString();
    }

    /**
     * Each call starts a new read. If calls overlap, whichever read finishes last overwrites
     * searchBeans and triggers another onCacheResult(null).
     */
    public void load(final String path) {
        this.path = path;
        loader.subscribe(new Observer<List<SearchBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<SearchBean> t) {
                onResult(t);
            }

            @Override
            public void onError(Throwable e) {
                EDLog.i(e.toString());
                if (listener != null) {
                    listener.onCacheResult(e.toString());
                }
            }

            @Override
            public void onComplete() {

            }

            // A null error in onCacheResult signals success. onError passes the exception text
            // instead and leaves searchBeans unchanged.
            public void onResult(List<SearchBean> searchBeans) {
                SearchCache.this.searchBeans = searchBeans;
                if (listener != null) {
                    listener.onCacheResult(null);
                }
            }
        });
    }
}
