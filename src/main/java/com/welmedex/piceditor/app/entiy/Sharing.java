/*
 * Models a shared post with its id, poster, cover image and thumbnail, counts, status, favorite
 * flag, title and link. Several getters turn null into a default: the text getters return an empty
 * string and getHitCount returns 0. This lets DBManger.addSharingToLocal insert those values
 * without its own checks. getHeaderImageUrl and getDisplayName reach through postBy and check for
 * null at each step.
 */
package com.welmedex.piceditor.app.entiy;

import android.text.TextUtils;

import java.util.Date;
import java.util.UUID;

public class Sharing {

    private UUID sharingId;
    /**
     * Starts as an empty PostBy, so getPostBy stays non-null until setPostBy(null) is called.
     */
    private PostBy postBy = new PostBy();
    private UUID coverImageId;
    private String coverComments;
    private Image coverImage;
    private Image coverThumbnail;

    private UUID coverThumbnailId;
    private Integer detailCount;
    private Integer status;
    private Integer hitCount;
    /**
     * Starts as true until setFavorite changes it.
     */
    private Boolean favorite=true;
    private String title;
    private Date createdDate;
    private  String sharingUrl;
    private UUID postById;

    public UUID getSharingId() {
        return sharingId;
    }

    public void setSharingId(UUID sharingId) {
        this.sharingId = sharingId;
    }

    public PostBy getPostBy() {
        return postBy;
    }

    public void setPostBy(PostBy postBy) {
        this.postBy = postBy;
    }

    public UUID getCoverImageId() {
        return coverImageId;
    }

    public void setCoverImageId(UUID coverImageId) {
        this.coverImageId = coverImageId;
    }

    public String getCoverComments() {
        return coverComments==null?"":coverComments;
    }

    public void setCoverComments(String coverComments) {
        this.coverComments = coverComments;
    }

    public String getCoverImageUrl() {
        // Returns an empty string when there is no cover image or its url is empty. There is no
        // getter that returns coverImage itself.
        return (coverImage==null||TextUtils.isEmpty(coverImage.getUrl()))?"":coverImage.getUrl();
    }

    public void setCoverImage(Image coverImage) {
        this.coverImage = coverImage;
    }

    public Image getCoverThumbnail() {
        return coverThumbnail;
    }

    public void setCoverThumbnail(Image coverThumbnail) {
        this.coverThumbnail = coverThumbnail;
    }

    public Integer getDetailCount() {
        return detailCount;
    }

    public void setDetailCount(Integer detailCount) {
        this.detailCount = detailCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setHitCount(Integer hitCount) {
        this.hitCount = hitCount;
    }

    public Integer getHitCount() {
        // Null is returned as 0. DBManger.addSharingToLocal calls intValue on this result, which
        // depends on it never being null.
        return hitCount==null?0:hitCount;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public String getTitle() {
        return title==null?"":title;
    }

    public String getSharingUrl() {
        return sharingUrl==null?"":sharingUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeaderImageUrl() {
        return getPostBy() != null && getPostBy().getHeaderImage() != null && !TextUtils.isEmpty(getPostBy().getHeaderImage().getUrl()) ? getPostBy().getHeaderImage().getUrl() : "";
    }

    public String getDisplayName() {
        // PostBy.getDisplayName already turns null into an empty string, so this check only
        // matters when postBy itself is null.
        return getPostBy() != null && getPostBy().getDisplayName() != null ? getPostBy().getDisplayName() : "";
    }
}
