/*
 * Holds one page of audit log entries and its PageInfo, decoded from the auditLogs reply, on top
 * of Result's error fields.
 */
package com.welmedex.piceditor.app.entiy.Result;

import com.welmedex.piceditor.app.entiy.AuditLog;
import com.welmedex.piceditor.app.entiy.PageInfo;

import java.util.ArrayList;
import java.util.List;

public class AuditLogsResult extends Result {

    public List<AuditLog> data = new ArrayList<AuditLog>();

    public PageInfo pageInfo;

}
