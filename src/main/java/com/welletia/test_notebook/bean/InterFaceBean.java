/*
 * Parcelable holder for an interface string and a map of string parameters, set and read through
 * accessors.
 */
package com.welletia.test_notebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class InterFaceBean implements Parcelable {
    public static final Creator<InterFaceBean> CREATOR = new Creator<InterFaceBean>() {
        @Override
        public InterFaceBean createFromParcel(Parcel in) {
            return new InterFaceBean(in);
        }

        @Override
        public InterFaceBean[] newArray(int size) {
            return new InterFaceBean[size];
        }
    };
    private String httpInterface;
    /**
     * Stored and returned as the same Map reference, so changes the caller later makes to that map
     * show through this bean.
     */
    private Map<String,String> params;

    protected InterFaceBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null until setHttpInterface is called.
     */
    public String getHttpInterface() {
        return httpInterface;
    }

    public Map<String,String> getParams() {
        return params;
    }

    public void setHttpInterface(String httpInterface) {
        this.httpInterface = httpInterface;
    }

    public void setParams(Map<String,String > params) {
        this.params = params;
    }

}
