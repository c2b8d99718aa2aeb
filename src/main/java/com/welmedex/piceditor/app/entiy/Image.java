package com.welmedex.piceditor.app.entiy;

/**
 * A picture on the server, known by its url.
 */
public class Image {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
