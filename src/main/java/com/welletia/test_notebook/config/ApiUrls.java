/*
 * Builds relative API paths by joining one shared base segment to a fixed resource path. No host
 * is added here, so callers must put the configured domain in front of each result.
 */
package com.welletia.test_notebook.config;

/**
 * Api路径
 */
public class ApiUrls {
    /**
     * Prefix shared by every getter, e.g. getLoginUrl returns "Book/user/login". The letter case
     * of each path segment differs between getters and is sent exactly as written.
     */
    private static String basePath = "Book/";
   /**
    * Response status that callers treat as success. It is public and not final, so an assignment
    * anywhere changes it for every reader.
    */
   public static int successCode = 200;
    public static String getDomainInfoUrl() {
        return basePath + "System/getDomainInfo";
    }
    public static String getConfigUrl() {
        return basePath + "System/config";
    }
    public static String getUsListUrl() {
        return basePath + "Us/list";
    }
    public static String getInformationListUrl() {
        return basePath + "Information/list";
    }
    public static String getSendCaptchaUrl() {
        return basePath + "User/sendCaptcha";
    }
    public static String getRegisterUrl() {
        return basePath + "user/register";
    }
    public static String getForgetUrl() {
        return basePath + "user/forget";
    }
    public static String getUserInfoUrl() {
        return basePath + "User/getInfo";
    }
    public static String getLogoutUrl() {
        return basePath + "user/logout";
    }
    public static String getLoginUrl() {
        return basePath + "user/login";
    }
    public static String getBannerListUrl() {
        return basePath + "Banner/getList";
    }
    public static String getUpdateUrl() {
        return basePath + "System/update";
    }
    public static String getResetUrl() {
        return basePath + "User/reset";
    }
    public static String getCheckSessionUrl() {
        return basePath + "System/checkSession";
    }
}
