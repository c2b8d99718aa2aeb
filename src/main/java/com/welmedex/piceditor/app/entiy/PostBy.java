/*
 * Holds poster details: a display name, a header image id and a header image. The image starts as
 * an empty Image rather than null.
 */
package com.welmedex.piceditor.app.entiy;

import java.util.UUID;

public class PostBy {

    private String displayName;
    private UUID headerImageId;
    /**
     * Because of this non-null default, getHeaderImage() returns an object until
     * setHeaderImage(null) is called.
     */
    private Image headerImage = new Image();

    public PostBy(){

    }

    public String getDisplayName() {
        // A null display name is returned as an empty string.
        return displayName==null?"":displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public UUID getHeaderImageId() {
        return headerImageId;
    }

    public void setHeaderImageId(UUID headerImageId) {
        this.headerImageId = headerImageId;
    }

    public Image getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(Image headerImage) {
        this.headerImage = headerImage;
    }
}
