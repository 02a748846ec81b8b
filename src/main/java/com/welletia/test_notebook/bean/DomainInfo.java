/*
 * Parcelable holder for four domain-related strings, filled through setters or rebuilt from a
 * Parcel by CREATOR.
 */
package com.welletia.test_notebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DomainInfo implements Parcelable {

    /**
     * Reads in the exact order writeToParcel writes (init_domain, download_domain, protocol,
     * visit), which differs from the field declaration order. Changing either side alone would
     * shift every value into the wrong field.
     */
    protected DomainInfo(Parcel in) {
        init_domain = in.readString();
        download_domain = in.readString();
        protocol = in.readString();
        visit = in.readString();
    }

    public static final Creator<DomainInfo> CREATOR = new Creator<DomainInfo>() {
        @Override
        public DomainInfo createFromParcel(Parcel in) {
            return new DomainInfo(in);
        }

        @Override
        public DomainInfo[] newArray(int size) {
            return new DomainInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * Used when an instance is built through the setters rather than from a Parcel.
     */
    public DomainInfo() {

    }

    private String download_domain;
    private String init_domain;
    private String protocol;
    private String visit;

    public String getDownload_domain() {
        return download_domain;
    }

    public String getInit_domain() {
        return init_domain;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getVisit() {
        return visit;
    }

    public void setDownload_domain(String download_domain) {
        this.download_domain = download_domain;
    }

    public void setInit_domain(String init_domain) {
        this.init_domain = init_domain;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setVisit(String visit) {
        this.visit = visit;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be appended here and read at the same position in the Parcel
        // constructor.
        dest.writeString(init_domain);
        dest.writeString(download_domain);
        dest.writeString(protocol);
        dest.writeString(visit);
    }
}
