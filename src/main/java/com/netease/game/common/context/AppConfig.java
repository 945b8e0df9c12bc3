package com.netease.game.common.context;

/**
 * The game server's URL base and the domain sent as the Host header of HTTP requests.
 */
public class AppConfig {
    private static AppConfig instance;

    private String urlBase = "";
    private String urlDomain = "";

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    public String getURLBase() {
        return urlBase;
    }

    public void setURLBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public String getUrlDomain() {
        return urlDomain;
    }

    public void setUrlDomain(String urlDomain) {
        this.urlDomain = urlDomain;
    }
}
