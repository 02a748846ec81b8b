/*
 * Holds one banner's image, type, title and link, with getters only and no setter.
 */
package com.welletia.test_notebook.bean;

/**
 * One banner of Banner/getList; type 1 opens its url.
 */
public class BannerItem {
    private String image;
    private int type;
    private String title;
    private String url;

    public String getImage() {
        return image;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
