/*
 * Searches a SearchBean list for a keyword in titles and content and returns results ordered by
 * match kind. Each bean passes through matchTitle, matchContent and fillSnippet, which share the
 * keyword field and build up groupIndex: 2 for title only, 1 for content only, 3 for both.
 * search() sorts results into buckets by group, and collectResults() appends them as 3, then 2,
 * then 1, keeping input order within each group.
 */
package com.welletia.test_notebook.book;

import com.welletia.test_notebook.bean.SearchBean;
import com.welletia.test_notebook.bean.SearchResult;
import com.google.common.base.Strings;
import com.jalnonix.utils.view_util.EDLog;

import java.util.ArrayList;

public class SearchManager {
    private String keyword;
    private ArrayList<SearchBean> searchBeans;
    private int snippetLength = 30;
    /**
     * These lists are instance state reused by every call. The list that search() returns is
     * titleAndContentMatches itself, so the next search clears it.
     */
    private ArrayList<SearchResult> contentMatches = new ArrayList<>();
    private ArrayList<SearchResult> titleMatches = new ArrayList<>();
    private ArrayList<SearchResult> titleAndContentMatches = new ArrayList<>();;
    public static SearchManager instance;

    private SearchManager() {

    }

    public static SearchManager getInstance() {
        if (instance == null) {
            instance = new SearchManager();
        }
        return instance;
    }

    private SearchResult matchTitle(SearchBean searchBean) {
        SearchResult result = new SearchResult();
        result.searchBean = searchBean;
        // Case-sensitive substring match; an empty keyword matches every title.
        if (Strings.nullToEmpty(result.searchBean.title).contains(keyword)) {
            result.groupIndex = 2;
            result.title = searchBean.title;
        }
        return result;
    }

    private SearchResult matchContent(SearchResult result) {
        // Holds the index of the first match in content, or -1; null content is searched as empty.
        // Example: content "see hello" with keyword "hello" gives 4.
        result.searckParamsfirstIndex = Strings.nullToEmpty(result.searchBean.content).indexOf(keyword);
        if (result.searckParamsfirstIndex != -1) {
            result.title = result.searchBean.title;
            if (result.groupIndex == 2) {
                result.groupIndex = 3;
            } else {
                result.groupIndex = 1;
            }
        }
        return result;
    }

    private SearchResult fillSnippet(SearchResult result) {
        // A keyword of 30 or more characters becomes the snippet itself. Otherwise content matches
        // take the content from the first match to its end: "hello" in "see hello" gives "hello".
        // Title-only results get no snippet.
        if (keyword.length() >= snippetLength) {
            result.content = keyword;
        } else if (result.groupIndex == 3 || result.groupIndex == 1) {
            result.content = result.searchBean.content.substring(result.searckParamsfirstIndex);
        }
        return result;
    }

    private ArrayList<SearchResult> collectResults() {
        titleAndContentMatches.addAll(titleMatches);
        titleAndContentMatches.addAll(contentMatches);
        return titleAndContentMatches;
    }

    public ArrayList<SearchResult> search(String keyword, ArrayList<SearchBean> searchBeans) {
        contentMatches.clear();
        titleMatches.clear();
        titleAndContentMatches.clear();
        this.searchBeans = searchBeans;
        this.keyword = keyword;
        if (this.searchBeans == null) {
            return new ArrayList<>();
        }
        int size = this.searchBeans.size();
        for (int i = 0 ;i < size ;i ++) {
            EDLog.e("----------:" + i);
            SearchResult result = matchTitle(this.searchBeans.get(i));
            result = matchContent(result);
            result = fillSnippet(result);
            // A result matching neither title nor content falls through every branch and is
            // dropped.
            if (result.groupIndex == 3) {
                titleAndContentMatches.add(result);
            } else if (result.groupIndex == 2) {
                titleMatches.add(result);
            } else if (result.groupIndex == 1) {
                contentMatches.add(result);
            }
        }
        return collectResults();
    }
}
