/*
 * Public settings for reporting: a period, a detail-report switch with URL, millisecond bounds and
 * uuid range or list.
 */
package com.draletro.core.datacenter.entity;

import java.util.List;

public class QosReportConfig {

    public int period;
    public boolean detailReportEnable;
    public String detailReportUrl;
    public long startMs;
    public long endMs;
    public long uuidStart;
    public long uuidEnd;
    public List<Long> uuidLists;

}
