/*
 * Search item carrying a title, content, file name and a long position, usable by the index
 * library's base class and passable through a Parcel.
 */
package com.welletia.test_notebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

public class SearchBean extends BaseIndexPinyinBean  implements Parcelable {
    public String title;
    public String content;
    public long position;
    public String filename;
    @Override
    public String getTarget() {
        return title;
    }

    @Override
    public boolean isShowSuspension() {
        return true;
    }

    public SearchBean() {
    }

    /**
     * Reads title, content, filename and then position, the order writeToParcel uses. Position
     * comes last here, unlike in the field declarations.
     */
    protected SearchBean(Parcel in) {
        title = in.readString();
        content = in.readString();
        filename = in.readString();
        position = in.readLong();
    }

    public static final Creator<SearchBean> CREATOR = new Creator<SearchBean>() {
        @Override
        public SearchBean createFromParcel(Parcel in) {
            return new SearchBean(in);
        }

        @Override
        public SearchBean[] newArray(int size) {
            return new SearchBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(filename);
        dest.writeLong(position);
    }
}
