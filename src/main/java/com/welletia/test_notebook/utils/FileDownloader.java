/*
 * Downloads a URL asynchronously with one shared HTTP client and saves the body in a given
 * directory, in a file named after the URL's last path segment. download only enqueues the
 * request. The callback then checks the status, prepares the directory and rejects names that
 * resolve outside it. It then streams the bytes while reporting percentage progress and ends with
 * onSaved then onComplete, or with onError. Listener methods therefore run on the HTTP client's
 * callback thread, not the caller's thread.
 */
package com.welletia.test_notebook.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 *
 * 文件下载
 *
 */

public class FileDownloader {

    private static FileDownloader instance;

    /**
     * One client is reused by every download, so connections and worker threads are shared.
     */
    private final OkHttpClient client;

    private FileDownloader() {
        client = new OkHttpClient();
    }

    public static FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    /**
     *
     * 创建存储目录
     *
     * @param saveDir 存储目录路径
     * @return 目录的绝对路径
     * @throws IOException 创建文件失败时
     */
    private String createDir(String saveDir) throws IOException {
        File dir = new File(saveDir);
        // mkdirs returns false both on failure and when the directory already exists.
        // createNewFile then returns false, without throwing, if the path is already there.
        if (!dir.mkdirs()) {  //创建目录
            dir.createNewFile();    //创建文件
        }
        return dir.getAbsolutePath();
    }

    /**
     *
     * 截取文件名称从URL
     *
     * @param url 下载地址
     * @return 文件名称
     */
    private String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);//从最后的"/"位数开始起始
    }

    /**
     *
     * 下载
     *
     * @param url 下载地址
     * @param saveDir 存储目录
     * @param listener 下载监听
     */

    public void download(String url, final String saveDir, final DownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Failure before any response arrives; the listener gets onError and nothing else.
                listener.onError();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                int progress = 0;
                long total = 0;
                long sum = 0;
                FileOutputStream fos = null;
                String savePath;
                try {
                    is = response.body().byteStream();
                    // A non-2xx status is thrown so that it reaches the catch below and ends in
                    // onError, like any other failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    savePath = createDir(saveDir);       //创建存储目录
                    total = response.body().contentLength();
                    File file = new File(savePath, getFileName(url));      //创建文件
                    // The trailing separator makes the prefix test match whole directory names, so
                    // a sibling "dl2" does not pass as inside "dl".
                    String dirPath = new File(savePath).getCanonicalPath() + File.separator;
                    // Rejects a file name whose canonical path resolves outside the save
                    // directory.
                    if (!file.getCanonicalPath().startsWith(dirPath)) {
                        throw new IOException("Invalid file name: " + getFileName(url));
                    }
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // contentLength is -1 when unknown and 0 for an empty body; progress is
                        // then skipped, which also avoids dividing by zero.
                        if (total > 0) {
                            // e.g. 512 bytes written of 2048 gives 0.25 * 100 = 25.
                            progress = (int) (sum * 1.0f / total * 100);        //下载进度
                            listener.onProgress(progress);
                        }
                    }
                    // Forces the written bytes onto the device before success is reported.
                    fos.getFD().sync();
                    fos.flush();
                    // 下载完成
                    listener.onSaved(getFileName(url));
                    listener.onComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError();
                } finally {
                    // Each stream is closed in its own try, so a failing close on one still lets
                    // the other close; close errors are dropped.
                    try {
                        if (is != null){
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null){
                            fos.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    public interface DownloadListener {
        void onComplete();

        void onSaved(String fileName);

        void onProgress(int progress);

        void onError();
    }
}
