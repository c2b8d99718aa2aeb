/*
 * Holds one audit record: the member and the sharing it concerns, an audit status number, the
 * related Sharing and the audit date. It offers getters only, with no setters or constructor to
 * fill the fields.
 */
package com.welmedex.piceditor.app.entiy;

import java.util.Date;
import java.util.UUID;

public class AuditLog {
    private UUID memberId;
    private UUID sharingId;
    private Integer auditStatus;
    private Sharing sharing;
    private Date auditDate;

    public UUID getMemberId() {
        return memberId;
    }

    public UUID getSharingId() {
        return sharingId;
    }

    public Integer getAuditStatus() {
        return auditStatus;
    }

    public Sharing getSharing() {
        return sharing;
    }

    public Date getAuditDate() {
        return auditDate;
    }
}
