/*
 * Reply to an upload, describing the stored file (id, naming, size, creation date and url) through
 * read-only getters on top of Result's error fields. Only ApiService.upload returns this type. The
 * reply counts as a success only when isSucceed finds both error and errorCode null. Size is a
 * boxed Integer and reads null when the reply carries none.
 */
package com.welmedex.piceditor.app.entiy.Result;

import java.util.Date;
import java.util.UUID;

public class ResourceResult extends Result {

    private UUID resourceId;

    private String name;

    private String originalFileName;

    private String extension;

    private Integer size;

    private Date createdDate;

    private String url;

    public UUID getResourceId() {
        return resourceId;
    }

    public String getName() {
        return name;
    }

    public String getOriginalFileName() {
        return originalFileName;
    }

    public String getExtension() {
        return extension;
    }

    public Integer getSize() {
        return size;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getUrl() {
        return url;
    }
}
