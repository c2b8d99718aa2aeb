/*
 * Reply describing one sharing: its id, a favorite flag, who posted it, and a list of Detail
 * entries, each pairing an image with its thumbnail and comments. Callers read the flag through
 * getFavorite.
 */
package com.welmedex.piceditor.app.entiy.Result;

import com.welmedex.piceditor.app.entiy.Image;
import com.welmedex.piceditor.app.entiy.PostBy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SharingInfoResult extends Result {
    
    private UUID sharingId;

    //true:已收藏 false：未收藏
    private Boolean favorite;

    private PostBy postBy;

    private UUID postById;

    public List<Detail> details = new ArrayList<Detail>();

    /**
     * A null flag, as when the reply has no favorite field, reads as false, so callers can use it
     * directly in a condition.
     */
    public Boolean getFavorite() {
        return favorite==null?false:favorite;
    }

    public class Detail {

        private UUID imageId;

        private UUID thumbnailId;

        private String comments;

        private Image image;

        private Image thumbnail;

        public String getComments() {
            return comments;
        }

        public Image getImage() {
            return image;
        }

        public Image getThumbnail() {
            return thumbnail;
        }

        public UUID getImageId() {
            return imageId;
        }
    }
}
