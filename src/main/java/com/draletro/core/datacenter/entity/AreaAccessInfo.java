/*
 * Holds a two-part reply: a ret part with a status code, message and request id, and a body part
 * with user ids, access endpoints, client location, dial-point URLs, queue data, a game room and
 * three rtc numbers. The classes only store values through getters and setters; DialPoint's
 * toString is the only added logic. Nested objects stay null until set, and numeric fields read as
 * 0 when never set.
 */
package com.draletro.core.datacenter.entity;

import java.util.List;

/**
 * Top-level reply. Both body and ret stay null until their setters run, so callers must check
 * getRet() and getBody() for null before reading into them.
 */
public class AreaAccessInfo {
    private BodyBean body;
    private RetBean ret;

    public BodyBean getBody() {
        return body;
    }

    public RetBean getRet() {
        return ret;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public void setRet(RetBean ret) {
        this.ret = ret;
    }

    /**
     * Status part of the reply. code is a primitive int, so a reply with no code and a reply with
     * code 0 both read as 0 here; DialPointEntity.RetBean uses Integer instead and can tell the
     * two apart.
     */
    public static class RetBean {
        private int code;
        private String msg;
        private String request_id;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public String getRequest_id() {
            return request_id;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setRequest_id(String request_id) {
            this.request_id = request_id;
        }
    }

    /**
     * Main payload of the reply. Its nested holder types are null when unset, so a chain such as
     * getAccess_info().getIdc() throws NullPointerException unless the inner object was set first.
     */
    public static class BodyBean {
        /**
         * Static and public, so one value is shared across all instances rather than stored per
         * reply like the fields below.
         */
        public static int TYPE_RSET_FAIL = 2;

        private long uid;
        private long uuid;
        private String flow_id;
        private int left_duration;
        private String token;
        private AccessInfoBean access_info;
        private ClientInfo client_info;
        private DialPoint dialpoint;
        private int rset_source;
        /**
         * The field name is snake_case while its accessors are getGameDataLogAddress and
         * setGameDataLogAddress; a mapper working from field names sees game_data_log_address, one
         * working from accessor names sees gameDataLogAddress.
         */
        private String game_data_log_address;
        private int gid;
        private int ugid;
        private GameInfoBean game_info;
        private QueueInfo queue_info;
        // Start 阶段的超时时间
        private int migu_start_overtime;
        private RtcInfo rtc;
        private int biz_type;

        public AccessInfoBean getAccess_info() {
            return access_info;
        }

        public int getBiz_type() {
            return biz_type;
        }

        public ClientInfo getClient_info() {
            return client_info;
        }

        public DialPoint getDialpoint() {
            return dialpoint;
        }

        public String getFlow_id() {
            return flow_id;
        }

        /**
         * 游戏日志服务器地址
         */
        public String getGameDataLogAddress() {
            return game_data_log_address;
        }

        public GameInfoBean getGame_info() {
            return game_info;
        }

        public int getGid() {
            return gid;
        }

        public int getLeft_duration() {
            return left_duration;
        }

        /**
         * Camel-case accessor over the snake_case field migu_start_overtime, the same split as the
         * game data log address accessors.
         */
        public int getMiguStartOvertime() {
            return migu_start_overtime;
        }

        /**
         * Null when no queue object was set, so it must be tested before reading rank or total.
         */
        public QueueInfo getQueue_info() {
            return queue_info;
        }

        public int getRset_source() {
            return rset_source;
        }

        public RtcInfo getRtc() {
            return rtc;
        }

        public String getToken() {
            return token;
        }

        public int getUgid() {
            return ugid;
        }

        public long getUid() {
            return uid;
        }

        public long getUuid() {
            return uuid;
        }

        public void setAccess_info(AccessInfoBean access_info) {
            this.access_info = access_info;
        }

        public void setBiz_type(int biz_type) {
            this.biz_type = biz_type;
        }

        public void setClient_info(ClientInfo client_info) {
            this.client_info = client_info;
        }

        public void setDialpoint(DialPoint dialpoint) {
            this.dialpoint = dialpoint;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        /**
         * 游戏日志服务器地址
         */
        public void setGameDataLogAddress(String gameDataLogAddress) {
            this.game_data_log_address = gameDataLogAddress;
        }

        public void setGame_info(GameInfoBean game_info) {
            this.game_info = game_info;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public void setLeft_duration(int left_duration) {
            this.left_duration = left_duration;
        }

        public void setMiguStartOvertime(int migu_start_overtime) {
            this.migu_start_overtime = migu_start_overtime;
        }

        public void setQueue_info(QueueInfo queue_info) {
            this.queue_info = queue_info;
        }

        public void setRset_source(int rset_source) {
            this.rset_source = rset_source;
        }

        public void setRtc(RtcInfo rtc) {
            this.rtc = rtc;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setUgid(int ugid) {
            this.ugid = ugid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public void setUuid(long uuid) {
            this.uuid = uuid;
        }

        /**
         * Where to connect: a primary IPv4 address and port, an idc and area type, a STUN address
         * and port, and a list of spare address and port pairs. Ports are ints and read as 0 when
         * unset.
         */
        public static class AccessInfoBean {
            private String access_ipv4_address;
            private int access_ipv4_port;
            private int idc;
            private int area_type;
            // udp的stun域名/地址
            private String area_stun_address;
            // udp的stun端口
            private int area_stun_port;
            // 备用请求地址
            private List<SpareAddressBean> spare_address;

            public String getAccess_ipv4_address() {
                return access_ipv4_address;
            }

            public int getAccess_ipv4_port() {
                return access_ipv4_port;
            }

            public String getArea_stun_address() {
                return area_stun_address;
            }

            public int getArea_stun_port() {
                return area_stun_port;
            }

            public int getArea_type() {
                return area_type;
            }

            public int getIdc() {
                return idc;
            }

            /**
             * Returns the stored list itself, not a copy, so a caller that adds or removes entries
             * changes this bean; it is null when never set, which is not the same as an empty
             * list.
             */
            public List<SpareAddressBean> getSpare_address() {
                return spare_address;
            }

            public void setAccess_ipv4_address(String access_ipv4_address) {
                this.access_ipv4_address = access_ipv4_address;
            }

            public void setAccess_ipv4_port(int access_ipv4_port) {
                this.access_ipv4_port = access_ipv4_port;
            }

            public void setArea_stun_address(String area_stun_address) {
                this.area_stun_address = area_stun_address;
            }

            public void setArea_stun_port(int area_stun_port) {
                this.area_stun_port = area_stun_port;
            }

            public void setArea_type(int area_type) {
                this.area_type = area_type;
            }

            public void setIdc(int idc) {
                this.idc = idc;
            }

            public void setSpare_address(List<SpareAddressBean> spare_address) {
                this.spare_address = spare_address;
            }

            /**
             * One fallback endpoint, using the same two field names as the primary address in the
             * enclosing class.
             */
            public static class SpareAddressBean {
                private String access_ipv4_address;
                private int access_ipv4_port;

                public String getAccess_ipv4_address() {
                    return access_ipv4_address;
                }

                public int getAccess_ipv4_port() {
                    return access_ipv4_port;
                }

                public void setAccess_ipv4_address(String access_ipv4_address) {
                    this.access_ipv4_address = access_ipv4_address;
                }

                public void setAccess_ipv4_port(int access_ipv4_port) {
                    this.access_ipv4_port = access_ipv4_port;
                }
            }
        }

        /**
         * Client location as strings. DialPointEntity's ClientInfoBean names its address field
         * ip_address rather than address, so the two classes do not map from the same keys.
         */
        public static class ClientInfo {
            private String address;
            private String isp;
            private String province;
            private String city;
            private String country;

            public String getAddress() {
                return address;
            }

            public String getCity() {
                return city;
            }

            public String getCountry() {
                return country;
            }

            public String getIsp() {
                return isp;
            }

            public String getProvince() {
                return province;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCountry(String country) {
                this.country = country;
            }

            public void setIsp(String isp) {
                this.isp = isp;
            }

            public void setProvince(String province) {
                this.province = province;
            }
        }

        /**
         * One set of probe endpoints, the same four string fields that
         * DialPointEntity.DialPointsBean carries but without its idc and area type.
         */
        public static class DialPoint {
            private String bw_download_url;
            private String dial_isp;
            private String rtt_ping_address;
            private String rtt_ws_url;

            public String getBw_download_url() {
                return bw_download_url;
            }

            public String getDial_isp() {
                return dial_isp;
            }

            public String getRtt_ping_address() {
                return rtt_ping_address;
            }

            public String getRtt_ws_url() {
                return rtt_ws_url;
            }

            public void setBw_download_url(String bw_download_url) {
                this.bw_download_url = bw_download_url;
            }

            public void setDial_isp(String dial_isp) {
                this.dial_isp = dial_isp;
            }

            public void setRtt_ping_address(String rtt_ping_address) {
                this.rtt_ping_address = rtt_ping_address;
            }

            public void setRtt_ws_url(String rtt_ws_url) {
                this.rtt_ws_url = rtt_ws_url;
            }

            /**
             * Lists all four fields in an order that differs from the declarations; a field added
             * to this class appears in logs only if it is also appended here. A null field prints
             * as the text null inside the quotes, for example dial_isp='null'.
             */
            @Override
            public String toString() {
                return "DialPoint{" +
                        "dial_isp='" + dial_isp + '\'' +
                        ", rtt_ws_url='" + rtt_ws_url + '\'' +
                        ", rtt_ping_address='" + rtt_ping_address + '\'' +
                        ", bw_download_url='" + bw_download_url + '\'' +
                        '}';
            }
        }

        /**
         * Game part of the body; roomid is an int and reads 0 when it was never set.
         */
        public static class GameInfoBean {
            private int roomid;
            private String control_info_url;

            public String getControl_info_url() {
                return control_info_url;
            }

            public int getRoomid() {
                return roomid;
            }

            public void setControl_info_url(String control_info_url) {
                this.control_info_url = control_info_url;
            }

            public void setRoomid(int roomid) {
                this.roomid = roomid;
            }
        }

        /**
         * Queue data. port is a String here while the other ports in this file are ints, so code
         * that needs a number must parse it and handle null or non-numeric text; rank, total,
         * ewtime and seg_interval default to 0.
         */
        public static class QueueInfo {
            private int ewtime;
            private int total;
            private String address;
            private int rank;
            private String port;
            private int seg_interval;
            private String session_id;

            public String getAddress() {
                return address;
            }

            public int getEwtime() {
                return ewtime;
            }

            public String getPort() {
                return port;
            }

            public int getRank() {
                return rank;
            }

            public int getSeg_interval() {
                return seg_interval;
            }

            public String getSession_id() {
                return session_id;
            }

            public int getTotal() {
                return total;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public void setEwtime(int ewtime) {
                this.ewtime = ewtime;
            }

            public void setPort(String port) {
                this.port = port;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public void setSeg_interval(int seg_interval) {
                this.seg_interval = seg_interval;
            }

            public void setSession_id(String session_id) {
                this.session_id = session_id;
            }

            public void setTotal(int total) {
                this.total = total;
            }
        }

        /**
         * Three plain ints that read as 0 when unset; getRtc() itself returns null when no RtcInfo
         * was set.
         */
        public static class RtcInfo {
            private int depth;
            private int count;
            private int value;

            public int getCount() {
                return count;
            }

            public int getDepth() {
                return depth;
            }

            public int getValue() {
                return value;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setDepth(int depth) {
                this.depth = depth;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
