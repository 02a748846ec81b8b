/*
 * Plain holder for display title and content strings and index values, together with a SearchBean
 * reference.
 */
package com.welletia.test_notebook.bean;

public class SearchResult {
    public String title;
    public String content;
    public int groupIndex;
    public String titleLenght;
    public int searckParamsfirstIndex;
    public SearchBean searchBean;



}
