package com.welletia.test_notebook.config;

import com.google.common.base.Strings;

public class AppConfig {
    private static AppConfig instance;
    private String token;
    private String userId;
    private String phone;

    private AppConfig(){
    }

    public static AppConfig getInstance(){
        if(instance == null)
            instance = new AppConfig();
        return instance;
    }
    public static String baseUrl = "https://service.example/";

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return Strings.nullToEmpty(token);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return Strings.nullToEmpty(userId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }


}
