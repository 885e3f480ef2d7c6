/*
 * Stand-in for the Umeng share SDK's web page share content.
 */
package com.umeng.socialize.media;

public class UMWeb {

    private final String url;
    private String title;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String toUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}
