/*
 * Flat record of one rtt_95 value with its timestamp, area type and idc, plus the client IP and
 * location copied from DialPointEntity's client info.
 */
package com.draletro.core.datacenter.entity;

public class CacheIpRttBean {
    public long ts;
    public String ip;
    public String isp;
    public String country;
    public String province;
    public String city;
    public int area_type;
    public int idc;
    public int rtt_95;

    /**
     * A null info leaves ip, isp, country, province and city null, while ts, area_type, idc and
     * rtt_95 are still stored.
     */
    public CacheIpRttBean(long ts, DialPointEntity.BodyBean.ClientInfoBean info, int area_type, int idc, int rtt_95) {
        this.ts = ts;
        if (info != null) {
            this.ip = info.getIpAddress();
            this.isp = info.getIsp();
            this.country = info.getCountry();
            this.province = info.getProvince();
            this.city = info.getCity();
        }
        this.area_type = area_type;
        this.idc = idc;
        this.rtt_95 = rtt_95;
    }
}
