/*
 * Holds the user's phone number, with a getter only.
 */
package com.welletia.test_notebook.bean;

/**
 * Payload of User/getInfo.
 */
public class UserInfo {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
