/*
 * Record of five strings (uid, session key, a password field, gender and registration type) that
 * can be sent both through an Android Parcel and through Java serialization.
 */
package com.welletia.test_notebook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class RegistendBean implements Parcelable, Serializable {

    /**
     * Version stamp that Java serialization compares on read; a stream written with a different
     * value fails to deserialize.
     */
    private static final long serialVersionUID = 234L;
    /**
     * The field order here must match writeToParcel exactly: uid, session_key, wy_password,
     * gender, reg_type.
     */
    protected RegistendBean(Parcel in) {
        uid = in.readString();
        session_key = in.readString();
        wy_password = in.readString();
        gender = in.readString();
        reg_type = in.readString();
    }

    public static final Creator<RegistendBean> CREATOR = new Creator<RegistendBean>() {
        @Override
        public RegistendBean createFromParcel(Parcel in) {
            return new RegistendBean(in);
        }

        @Override
        public RegistendBean[] newArray(int size) {
            return new RegistendBean[size];
        }
    };

    /**
     * Exposes the serialization version stamp to other code.
     */
    public static long getSerialVersionUID(){
        return serialVersionUID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when an instance is built through the setters rather than from a Parcel.
     */
    public RegistendBean() {

    }

    private String uid;
    private String session_key;
    private String wy_password;
    private String gender;
    private String reg_type;

    public String getGender() {
        return gender;
    }

    public String getReg_type() {
        return reg_type;
    }

    public String getSession_key() {
        return session_key;
    }

    public String getUid() {
        return uid;
    }

    public String getWy_password() {
        return wy_password;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setWy_password(String wy_password) {
        this.wy_password = wy_password;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the five strings in the same order the Parcel constructor reads them. A null
        // field is written as null and read back as null.
        dest.writeString(uid);
        dest.writeString(session_key);
        dest.writeString(wy_password);
        dest.writeString(gender);
        dest.writeString(reg_type);
    }
}
