/*
 * Downloads a book archive into the app data directory, records where it was saved, and unzips it
 * on a background thread. download() first empties the data directory, then hands the URL to
 * FileDownloader. Its callbacks report progress and the saved result to the listener, persist the
 * file name and path through the app's database, and start the unzip. The unzip thread reports
 * back through UnzipHandler, which turns the message's arg1 into an onUnzipResult call. One
 * instance is shared app-wide, so the context and listener passed on the first call are the ones
 * kept.
 */
package com.welletia.test_notebook.book;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welletia.test_notebook.bean.ConfigBean;
import com.welletia.test_notebook.utils.FileDownloader;
import com.welletia.test_notebook.utils.ZipUtils;
import com.welletia.test_notebook.my_app.MyApp;
import com.jalnonix.utils.view_util.EDLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class BookDownloader {
    public Context context;

    public interface DownloadListener {
        void onDownloadProgress(int progress);
        void onDownloadResult(String result, String error, int unzipResult);
        void onUnzipResult(String result, String error, int unzipResult);
    }

    public static BookDownloader instance;
    public DownloadListener listener;
    public UnzipHandler handler;

    private BookDownloader(Context context, DownloadListener listener) {
        this.context = context;
        // The no-argument Handler constructor binds the handler to the looper of the thread that
        // constructs this object, so unzip results are delivered on that thread, not on the worker
        // that unzips.
        handler = new UnzipHandler(listener);
        this.listener = listener;
    }

    /**
     * Holds the listener through a WeakReference so queued messages do not keep it alive by
     * themselves; the outer listener field still references it strongly.
     */
    static class UnzipHandler extends Handler {
        private WeakReference<DownloadListener> listenerRef;

        public UnzipHandler(DownloadListener listener) {
            listenerRef = new WeakReference<DownloadListener>(listener);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownloadListener listener = listenerRef.get();
            if (listener != null) {
                String result;
                String error = null;
                int code = 0;
                // arg1 is 0 after a successful unzip and -1 after an IOException. Any nonzero
                // value takes the failure branch, where the same text is passed as both result and
                // error, with code -1.
                if (msg.arg1 == 0) {
                    result = "解压成功";
                } else {
                    result = "解压失败";
                    error = result;
                    code = -1;
                }
                listener.onUnzipResult(result, error, code);
            }
        }
    }

    /**
     * Lazily creates the single shared instance; later calls return it unchanged, and their
     * context and listener are ignored.
     */
    public static BookDownloader getInstance(Context context, DownloadListener listener) {
        if (instance == null) {
            instance = new BookDownloader(context, listener);
        }
        return instance;
    }

    /**
     * dir.list() returns null when the path is missing or is not a directory, so such a path
     * counts as empty and download() skips deletion.
     */
    private boolean isEmptyDir(File dir) {
        String[] children = dir.list();
        if (children == null) {
            return true;
        }
        return children.length == 0;
    }

    /**
     * Depth first: files are deleted directly, and each directory is deleted after its contents,
     * so the root passed in is removed last. Failed deletes are ignored.
     */
    private void deleteRecursively(File dir) {
        if (dir.isFile()) {
            dir.delete();
        } else if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files == null || files.length == 0) {
                dir.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files [i]);
            }
            dir.delete();
        }
    }

    /**
     * Nothing is downloaded when no listener is registered. The data directory is wiped before the
     * request starts, so a previously unzipped book is gone even if the new download then fails.
     */
    public void download(ConfigBean configBean) {
        File dataDir = new File(MyApp.dataDir);
        if (!isEmptyDir(dataDir)) {
            deleteRecursively(dataDir);
        }
        if (listener != null) {
            FileDownloader.getInstance().download(configBean.getUrl(), MyApp.dataDir, new FileDownloader.DownloadListener() {
                @Override
                public void onProgress(int progress) {
                    if (listener != null) {
                        listener.onDownloadProgress(progress);
                    }
                }

                @Override
                public void onComplete() {
                    EDLog.d("下载成功");
                }

                @Override
                public void onSaved(final String fileName) {
                    EDLog.d("下载成功");
                    if (listener != null) {
                        listener.onDownloadResult("下载成功", null, 0);
                    }
                    // The save location is stored on the shared fileVerModel and persisted before
                    // unzipping. A failed unzip therefore still leaves the record pointing at the
                    // new file name in MyApp.dataDir.
                    MyApp.getInstance().fileVerModel.fileName = fileName;
                    MyApp.getInstance().fileVerModel.filePath = MyApp.dataDir;
                    MyApp.getInstance().database.putObject(MyApp.getInstance().fileVerModel);//保存下载配置到数据库
                    // The unzip runs off the callback thread and writes into
                    // dataDir/unzipFolderName. Its outcome goes through the handler so that
                    // onUnzipResult runs on the handler's thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ZipUtils.unzip(new File(MyApp.dataDir + "/" + fileName), MyApp.dataDir + "/" + MyApp.unzipFolderName);
                                Message msg = handler.obtainMessage();
                                msg.arg1 = 0;
                                handler.sendMessage(msg);
                            } catch (IOException e) {
                                e.printStackTrace();
                                Message msg = handler.obtainMessage();
                                msg.arg1 = -1;
                                handler.sendMessage(msg);
                            }
                        }
                    }).start();
                }

                @Override
                public void onError() {
                    EDLog.d("下载失败");
                    listener.onDownloadResult("下载失败", "下载失败", -1);
                }
            });
        }
    }
}
