package com.welrizo.wes.utilities.cookies;

/**
 * Name and value of one cookie the dashboard sets for a user preference.
 */
public class WesCookie {

    private String cookieName = null;
    private String cookieValue = null;

    public String getCookieName() {
        return cookieName;
    }

    public void setCookieName(String cookieName) {
        this.cookieName = cookieName;
    }

    public String getCookieValue() {
        return cookieValue;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
