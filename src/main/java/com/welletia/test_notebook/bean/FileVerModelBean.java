/*
 * Serializable record of a file's name, path, MD5 string and an associated JSON file name.
 */
package com.welletia.test_notebook.bean;

import java.io.Serializable;

public class FileVerModelBean implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public String fileName;

    public String filePath;

    public String fileMd5;

    public String jsonFileName;

}
