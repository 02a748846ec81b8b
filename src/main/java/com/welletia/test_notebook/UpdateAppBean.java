/*
 * Holds the update-check answer read by SplashActivity: a link, a type compared with
 * SplashActivity's UPDATE_ constants, and the text shown in the dialog. It is Parcelable, so
 * writeToParcel and the Parcel constructor must keep the same field order: url, type, content.
 * Changing one without the other would shift every value read back.
 */
package com.welletia.test_notebook;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdateAppBean implements Parcelable {
    public static final Creator<UpdateAppBean> CREATOR = new Creator<UpdateAppBean>() {
        @Override
        public UpdateAppBean createFromParcel(Parcel source) {
            return new UpdateAppBean(source);
        }

        @Override
        public UpdateAppBean[] newArray(int size) {
            return new UpdateAppBean[size];
        }
    };
    private String url;//	url	string	下载地址
    private int type;//	type	int	是否需要升级
    private String content;//	content	string	升级内容

    public UpdateAppBean() {
    }


    protected UpdateAppBean(Parcel in) {
        this.url = in.readString();
        this.type = in.readInt();
        this.content = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.content);
    }
}
