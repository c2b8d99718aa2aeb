/*
 * Data holder for a member in a server reply. Getters expose the received fields, and only
 * displayName and headerImageId have setters, for building an update.
 */
package com.welmedex.piceditor.app.entiy;

import java.util.UUID;

/**
 * A member as the server sends it; an update sends only the fields that are set.
 */
public class Member {
    private UUID memberId;
    private String loginName;
    private String mobile;
    private String displayName;
    /**
     * headerImage is only read from replies.
     */
    private Image headerImage;
    /**
     * headerImageId has a setter but no getter, so it is only written on the client side.
     */
    private UUID headerImageId;

    public UUID getMemberId() {
        return memberId;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Image getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImageId(UUID headerImageId) {
        this.headerImageId = headerImageId;
    }
}
