/*
 * Represents one content item with an image url, an image id and comments. Each one-argument
 * constructor fills only the url or only the id.
 */
package com.welmedex.piceditor.app.entiy;

import android.text.TextUtils;

import java.util.UUID;

public class Detail {
    private String imgUrl;
    private UUID imageId;
    private String comments;

    public Detail() {}

    public Detail(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public Detail(UUID imageId) {
        this.imageId = imageId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public UUID getImageId() {
        return imageId;
    }

    public void setImageId(UUID imageId) {
        this.imageId = imageId;
    }

    public String getComments() {
        // Null or empty comments are returned as an empty string, so callers never receive null.
        return TextUtils.isEmpty(comments)?"":comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

}
