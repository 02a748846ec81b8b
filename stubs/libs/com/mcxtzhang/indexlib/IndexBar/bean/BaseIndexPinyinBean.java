// Stand-in for the IndexBar library (com.mcxtzhang.indexlib): an indexed list item, keeping the pinyin
// of its target text and its letter tag ("A".."Z" or "#"), both set by IndexBar.
package com.mcxtzhang.indexlib.IndexBar.bean;

public abstract class BaseIndexPinyinBean {
    private String baseIndexPinyin;
    private String baseIndexTag;

    /** The text the pinyin is made from. */
    public abstract String getTarget();

    /** Whether the item takes part in the letter headers. */
    public abstract boolean isShowSuspension();

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public void setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
    }

    public String getBaseIndexTag() {
        return baseIndexTag;
    }

    public void setBaseIndexTag(String baseIndexTag) {
        this.baseIndexTag = baseIndexTag;
    }
}
