/*
 * Holds process-wide server settings in one lazily created instance. The settings are the domain
 * used to build request URLs, a download domain, and a protocol path that other code appends to
 * the domain. Other code sets the values and reads them back through the getters.
 */
package com.welletia.test_notebook.config;

import com.google.common.base.Strings;

public class AppConfig {
    private static AppConfig instance;
    private String initDomain;
    private String downloadDomain;
    private String protocol;

    private AppConfig(){
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static AppConfig getInstance(){
        if(instance == null)
            instance = new AppConfig();
        return instance;
    }
    public static String baseUrl = "https://service.example/";

    public void setInitDomain(String initDomain) {
        this.initDomain = initDomain;
    }

    /**
     * Returns "" instead of null, so a path can be appended to the domain before it has been set.
     */
    public String getInitDomain() {
        return Strings.nullToEmpty(initDomain);
    }

    public void setDownloadDomain(String downloadDomain) {
        this.downloadDomain = downloadDomain;
    }

    public String getDownloadDomain() {
        return Strings.nullToEmpty(downloadDomain);
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Unlike the domain getters, this returns null while unset.
     */
    public String getProtocol() {
        return protocol;
    }


}
