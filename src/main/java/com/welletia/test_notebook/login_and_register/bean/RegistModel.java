/*
 * Parcelable holder for the phone number, captcha, password and two mode codes that the login and
 * registration screens pass to each other in intent extras.
 */
package com.welletia.test_notebook.login_and_register.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RegistModel implements  Parcelable{
    public String phoneNumber;
    public String authNumber;
    public String paswrod;
    public int actionType;
    /**
     * Defaults to 1 for a model built with the no-arg constructor; LoginActivity sets 2 for the
     * forgotten-password path.
     */
    public int registType = 1;

    public RegistModel(){

    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected RegistModel(Parcel in) {
        phoneNumber = in.readString();
        authNumber = in.readString();
        paswrod = in.readString();
        actionType = in.readInt();
        registType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(phoneNumber);
        parcel.writeString(authNumber);
        parcel.writeString(paswrod);
        parcel.writeInt(actionType);
        parcel.writeInt(registType);
    }

    public static final Creator<RegistModel> CREATOR = new Creator<RegistModel>() {
        @Override
        public RegistModel createFromParcel(Parcel in) {
            return new RegistModel(in);
        }

        @Override
        public RegistModel[] newArray(int size) {
            return new RegistModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
