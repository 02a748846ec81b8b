/*
 * Unpacks every entry of a zip file into a folder, recreating its directories and copying each
 * file through a 2 KB buffer.
 */
package com.welletia.test_notebook.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 *
 * 解压下载的书
 *
 */
public class ZipUtils {

    /**
     *
     * @param zip 压缩文件
     * @param folder 解压目录，子目录一并创建
     * @throws IOException 不是zip文件或读写失败时
     */
    public static void unzip(File zip, String folder) throws IOException {
        File dir = new File(folder);
        byte[] buf = new byte[2048];
        // The outer finally closes the ZipFile even when an entry fails midway; files already
        // written stay in place.
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // A file entry can come without a directory entry before it, so its parent
                // directories are created first.
                file.getParentFile().mkdirs();
                InputStream in = zipFile.getInputStream(entry);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zipFile.close();
        }
    }
}
