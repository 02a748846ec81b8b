package com.welletia.test_notebook.bean;

/**
 * Payload of System/config: where the book zip is and its file name.
 */
public class ConfigBean {
    private String url;
    private String filename;

    public String getUrl() {
        return url;
    }

    public String getFilename() {
        return filename;
    }
}
