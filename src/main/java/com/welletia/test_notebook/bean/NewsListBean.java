/*
 * Holds one list row's ids, title, content, image, date and link. The fields keep snake_case
 * names, and the getters mirror that spelling, as in getInformation_id; there are no setters.
 */
package com.welletia.test_notebook.bean;

/**
 * One row of Information/list or Us/list; information_id or us_id is the paging cursor.
 */
public class NewsListBean {
    private String information_id;
    private String us_id;
    private String title;
    private String content;
    private String image;
    private String date;
    private String url;

    public String getInformation_id() {
        return information_id;
    }

    public String getUs_id() {
        return us_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getUrl() {
        return url;
    }
}
