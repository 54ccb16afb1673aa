/*
 * Plain data holders for session setup results: the outer object keeps four string fields, and the
 * nested classes describe structured pieces such as decode settings, game resource addresses,
 * launch ports and session ids, apply and access details, dial points, client location, game info
 * and queue position. None of the classes holds logic beyond getters and setters, so values come
 * back exactly as set, and anything never set keeps the Java default of null or 0. Accessor names
 * repeat the field names, so renaming a field also changes its public accessors.
 */
package com.draletro.core.datacenter.entity;

import java.util.List;
import java.util.Map;

/**
 * The four outer fields are plain strings. Nothing in this class parses them into Apply_ret,
 * Resource_ret or Launch_ret, so any conversion to those types happens outside it.
 */
public class ARLEntity {

    private String apply_ret;
    private String resource_ret;
    private String dev_id;
    private String launch_ret;

    public String getApply_ret() {
        return apply_ret;
    }

    public void setApply_ret(String apply_ret) {
        this.apply_ret = apply_ret;
    }

    public String getResource_ret() {
        return resource_ret;
    }

    public void setResource_ret(String resource_ret) {
        this.resource_ret = resource_ret;
    }

    public String getDev_id() {
        return dev_id;
    }

    public void setDev_id(String dev_id) {
        this.dev_id = dev_id;
    }

    public String getLaunch_ret() {
        return launch_ret;
    }

    public void setLaunch_ret(String launch_ret) {
        this.launch_ret = launch_ret;
    }

    /**
     * Unlike the other nested classes this one is not static. An instance can only be built
     * through an enclosing ARLEntity, for example outer.new Resource_ret(), and it keeps a hidden
     * reference to that outer object.
     */
    public class Resource_ret {

        private int game_id;
        private Decode_info decode_info;
        private Input_dev_info input_dev_info;
        private Game_info game_info;
        private Game_resource game_resource;
        /**
         * An int field cannot tell a value never set from an explicit 0, since both read back as
         * 0.
         */
        private int game_status;
        private int remain_hold_duration;

        public int getGame_id() {
            return game_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public Decode_info getDecode_info() {
            return decode_info;
        }

        public void setDecode_info(Decode_info decode_info) {
            this.decode_info = decode_info;
        }

        public Input_dev_info getInput_dev_info() {
            return input_dev_info;
        }

        public void setInput_dev_info(Input_dev_info input_dev_info) {
            this.input_dev_info = input_dev_info;
        }

        public Game_info getGame_info() {
            return game_info;
        }

        public void setGame_info(Game_info game_info) {
            this.game_info = game_info;
        }

        public Game_resource getGame_resource() {
            return game_resource;
        }

        public void setGame_resource(Game_resource game_resource) {
            this.game_resource = game_resource;
        }

        public int getGame_status() {
            return game_status;
        }

        public void setGame_status(int game_status) {
            this.game_status = game_status;
        }

        public int getRemain_hold_duration() {
            return remain_hold_duration;
        }

        public void setRemain_hold_duration(int remain_hold_duration) {
            this.remain_hold_duration = remain_hold_duration;
        }
    }

    /**
     * Five int settings stored with no range checks, so a negative or out-of-range value is kept
     * as given, and an unset one reads as 0.
     */
    public static class Decode_info {

        private int pc_decoder_type;
        private int rtc_render_type;
        private int decode_fps;
        private int decode_type;
        private int stream_type;

        public int getPc_decoder_type() {
            return pc_decoder_type;
        }

        public void setPc_decoder_type(int pc_decoder_type) {
            this.pc_decoder_type = pc_decoder_type;
        }

        public int getRtc_render_type() {
            return rtc_render_type;
        }

        public void setRtc_render_type(int rtc_render_type) {
            this.rtc_render_type = rtc_render_type;
        }

        public int getDecode_fps() {
            return decode_fps;
        }

        public void setDecode_fps(int decode_fps) {
            this.decode_fps = decode_fps;
        }

        public int getDecode_type() {
            return decode_type;
        }

        public void setDecode_type(int decode_type) {
            this.decode_type = decode_type;
        }

        public int getStream_type() {
            return stream_type;
        }

        public void setStream_type(int stream_type) {
            this.stream_type = stream_type;
        }
    }

    /**
     * Has no fields or accessors, so an instance carries no data.
     */
    public static class Input_dev_info {
    }

    /**
     * Keeps a resource address in three forms: a domain, an IPv4 address with its own port
     * segment, and an IPv6 address with its own port segment, alongside address_type. This class
     * does not choose between them, and each can be set or left null on its own.
     */
    public static class Game_resource {

        private String charge_id;
        private String flow_session_id;
        private String control_info_url;
        /**
         * The three session id fields are independent strings; setting one leaves the others
         * unchanged.
         */
        private String c_session_id;
        private String a_session_id;
        private String v_session_id;
        private int address_type;
        private String resource_domain;
        private String resource_ipv4_address;
        private int resource_ipv4_portseg;
        private String resource_ipv6_address;
        private int resource_ipv6_portseg;
        private int resource_type;
        /**
         * Values are boxed Integer, so get on a missing key returns null, and unboxing that result
         * into an int throws a NullPointerException.
         */
        private Map<String, Integer> port_map;
        private int vmid;
        /**
         * vpad_info and vpad_total are set separately, and nothing keeps vpad_total equal to the
         * list size.
         */
        private List<Vpad_info> vpad_info;
        /**
         * Each entry repeats this class's address fields: domain, both IP families with port
         * segments, address_type and port_map. It has no session, charge or vpad data.
         */
        private List<Spare_resource_address> spare_resource_address;
        private int vpad_total;

        public String getCharge_id() {
            return charge_id;
        }

        public void setCharge_id(String charge_id) {
            this.charge_id = charge_id;
        }

        public String getFlow_session_id() {
            return flow_session_id;
        }

        public void setFlow_session_id(String flow_session_id) {
            this.flow_session_id = flow_session_id;
        }

        public String getControl_info_url() {
            return control_info_url;
        }

        public void setControl_info_url(String control_info_url) {
            this.control_info_url = control_info_url;
        }

        public String getC_session_id() {
            return c_session_id;
        }

        public void setC_session_id(String c_session_id) {
            this.c_session_id = c_session_id;
        }

        public String getA_session_id() {
            return a_session_id;
        }

        public void setA_session_id(String a_session_id) {
            this.a_session_id = a_session_id;
        }

        public String getV_session_id() {
            return v_session_id;
        }

        public void setV_session_id(String v_session_id) {
            this.v_session_id = v_session_id;
        }

        public int getAddress_type() {
            return address_type;
        }

        public void setAddress_type(int address_type) {
            this.address_type = address_type;
        }

        public String getResource_domain() {
            return resource_domain;
        }

        public void setResource_domain(String resource_domain) {
            this.resource_domain = resource_domain;
        }

        public String getResource_ipv4_address() {
            return resource_ipv4_address;
        }

        public void setResource_ipv4_address(String resource_ipv4_address) {
            this.resource_ipv4_address = resource_ipv4_address;
        }

        public int getResource_ipv4_portseg() {
            return resource_ipv4_portseg;
        }

        public void setResource_ipv4_portseg(int resource_ipv4_portseg) {
            this.resource_ipv4_portseg = resource_ipv4_portseg;
        }

        public String getResource_ipv6_address() {
            return resource_ipv6_address;
        }

        public void setResource_ipv6_address(String resource_ipv6_address) {
            this.resource_ipv6_address = resource_ipv6_address;
        }

        public int getResource_ipv6_portseg() {
            return resource_ipv6_portseg;
        }

        public void setResource_ipv6_portseg(int resource_ipv6_portseg) {
            this.resource_ipv6_portseg = resource_ipv6_portseg;
        }

        public int getResource_type() {
            return resource_type;
        }

        public void setResource_type(int resource_type) {
            this.resource_type = resource_type;
        }

        public Map<String, Integer> getPort_map() {
            return port_map;
        }

        /**
         * Stores the caller's map reference, so later changes to that map show up here, and
         * getPort_map hands back the same map object. The list setters below behave the same way.
         */
        public void setPort_map(Map<String, Integer> port_map) {
            this.port_map = port_map;
        }

        public int getVmid() {
            return vmid;
        }

        public void setVmid(int vmid) {
            this.vmid = vmid;
        }

        public List<Vpad_info> getVpad_info() {
            return vpad_info;
        }

        public void setVpad_info(List<Vpad_info> vpad_info) {
            this.vpad_info = vpad_info;
        }

        public List<Spare_resource_address> getSpare_resource_address() {
            return spare_resource_address;
        }

        public void setSpare_resource_address(List<Spare_resource_address> spare_resource_address) {
            this.spare_resource_address = spare_resource_address;
        }

        public int getVpad_total() {
            return vpad_total;
        }

        public void setVpad_total(int vpad_total) {
            this.vpad_total = vpad_total;
        }
    }

    /**
     * Wraps a single int id; it is the element type of Game_resource.vpad_info.
     */
    public static class Vpad_info {

        private int vpad_id;

        public int getVpad_id() {
            return vpad_id;
        }

        public void setVpad_id(int vpad_id) {
            this.vpad_id = vpad_id;
        }
    }

    /**
     * Holds the same seven address fields as Game_resource, so an extra address is described with
     * the same fields as the main one.
     */
    public static class Spare_resource_address {

        private String resource_domain;
        private String resource_ipv4_address;
        private int resource_ipv4_portseg;
        private String resource_ipv6_address;
        private int resource_ipv6_portseg;
        private int address_type;
        private Map<String, Integer> port_map;

        public String getResource_domain() {
            return resource_domain;
        }

        public void setResource_domain(String resource_domain) {
            this.resource_domain = resource_domain;
        }

        public String getResource_ipv4_address() {
            return resource_ipv4_address;
        }

        public void setResource_ipv4_address(String resource_ipv4_address) {
            this.resource_ipv4_address = resource_ipv4_address;
        }

        public int getResource_ipv4_portseg() {
            return resource_ipv4_portseg;
        }

        public void setResource_ipv4_portseg(int resource_ipv4_portseg) {
            this.resource_ipv4_portseg = resource_ipv4_portseg;
        }

        public String getResource_ipv6_address() {
            return resource_ipv6_address;
        }

        public void setResource_ipv6_address(String resource_ipv6_address) {
            this.resource_ipv6_address = resource_ipv6_address;
        }

        public int getResource_ipv6_portseg() {
            return resource_ipv6_portseg;
        }

        public void setResource_ipv6_portseg(int resource_ipv6_portseg) {
            this.resource_ipv6_portseg = resource_ipv6_portseg;
        }

        public int getAddress_type() {
            return address_type;
        }

        public void setAddress_type(int address_type) {
            this.address_type = address_type;
        }

        public Map<String, Integer> getPort_map() {
            return port_map;
        }

        public void setPort_map(Map<String, Integer> port_map) {
            this.port_map = port_map;
        }

    }

    /**
     * Unlike the other nested classes it uses camelCase names. Ports are ints, session ids are
     * strings, and retCode and codeDesc hold a result code and its text side by side, with nothing
     * keeping them consistent.
     */
    public static class Launch_ret {

        private int retCode;
        private int videoPort;
        private int audioPort;
        private int controlPort;
        private String vSessionId;
        private String aSessionId;
        private String cSessionId;
        private int vpadId;
        private String vpadInfo;
        private String requestId;
        private int idrRequireInterval;
        private String codeDesc;
        private int webrtcSignalingPort;

        public int getRetCode() {
            return retCode;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public int getVideoPort() {
            return videoPort;
        }

        public void setVideoPort(int videoPort) {
            this.videoPort = videoPort;
        }

        public int getAudioPort() {
            return audioPort;
        }

        public void setAudioPort(int audioPort) {
            this.audioPort = audioPort;
        }

        public int getControlPort() {
            return controlPort;
        }

        public void setControlPort(int controlPort) {
            this.controlPort = controlPort;
        }

        /**
         * Under JavaBeans naming rules a getter named getVSessionId maps to the property name
         * "VSessionId", which differs from the field name vSessionId. Tools that bind by property
         * name and tools that bind by field name therefore use different keys; the aSessionId and
         * cSessionId accessors follow the same pattern.
         */
        public String getVSessionId() {
            return vSessionId;
        }

        public void setVSessionId(String vSessionId) {
            this.vSessionId = vSessionId;
        }

        public String getASessionId() {
            return aSessionId;
        }

        public void setASessionId(String aSessionId) {
            this.aSessionId = aSessionId;
        }

        public String getCSessionId() {
            return cSessionId;
        }

        public void setCSessionId(String cSessionId) {
            this.cSessionId = cSessionId;
        }

        public int getVpadId() {
            return vpadId;
        }

        public void setVpadId(int vpadId) {
            this.vpadId = vpadId;
        }

        public String getVpadInfo() {
            return vpadInfo;
        }

        public void setVpadInfo(String vpadInfo) {
            this.vpadInfo = vpadInfo;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public int getIdrRequireInterval() {
            return idrRequireInterval;
        }

        public void setIdrRequireInterval(int idrRequireInterval) {
            this.idrRequireInterval = idrRequireInterval;
        }

        public String getCodeDesc() {
            return codeDesc;
        }

        public void setCodeDesc(String codeDesc) {
            this.codeDesc = codeDesc;
        }

        public int getWebrtcSignalingPort() {
            return webrtcSignalingPort;
        }

        public void setWebrtcSignalingPort(int webrtcSignalingPort) {
            this.webrtcSignalingPort = webrtcSignalingPort;
        }
    }

    /**
     * gid and ugid are ints while uid and uuid are longs, so changing a type changes the range it
     * can hold. The nested Access_info, Dialpoint, Client_info, Game_info and Queue_info stay null
     * until set. Its flow_session_id is a separate field from Game_resource's, and nothing keeps
     * the two in step.
     */
    public static class Apply_ret {

        private Access_info access_info;
        private int gid;
        private int ugid;
        private Dialpoint dialpoint;
        private Client_info client_info;
        private Game_info game_info;
        private String flow_session_id;
        private long uid;
        private String token;
        private String flow_id;
        private long uuid;
        private Queue_info queue_info;

        public Access_info getAccess_info() {
            return access_info;
        }

        public void setAccess_info(Access_info access_info) {
            this.access_info = access_info;
        }

        public int getGid() {
            return gid;
        }

        public void setGid(int gid) {
            this.gid = gid;
        }

        public int getUgid() {
            return ugid;
        }

        public void setUgid(int ugid) {
            this.ugid = ugid;
        }

        public Dialpoint getDialpoint() {
            return dialpoint;
        }

        public void setDialpoint(Dialpoint dialpoint) {
            this.dialpoint = dialpoint;
        }

        public Client_info getClient_info() {
            return client_info;
        }

        public void setClient_info(Client_info client_info) {
            this.client_info = client_info;
        }

        public Game_info getGame_info() {
            return game_info;
        }

        public void setGame_info(Game_info game_info) {
            this.game_info = game_info;
        }

        public String getFlow_session_id() {
            return flow_session_id;
        }

        public void setFlow_session_id(String flow_session_id) {
            this.flow_session_id = flow_session_id;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getFlow_id() {
            return flow_id;
        }

        public void setFlow_id(String flow_id) {
            this.flow_id = flow_id;
        }

        public long getUuid() {
            return uuid;
        }

        public void setUuid(long uuid) {
            this.uuid = uuid;
        }

        public Queue_info getQueue_info() {
            return queue_info;
        }

        public void setQueue_info(Queue_info queue_info) {
            this.queue_info = queue_info;
        }
    }

    /**
     * Holds one IPv4 address and port plus area_type and idc as ints. spare_address reuses the
     * nested SpareAddressBean type from AreaAccessInfo, so changes to that type also change what
     * this list holds.
     */
    public static class Access_info {

        private String access_ipv4_address;
        private int access_ipv4_port;
        private int area_type;
        private int idc;
        private List<AreaAccessInfo.BodyBean.AccessInfoBean.SpareAddressBean> spare_address;

        public String getAccess_ipv4_address() {
            return access_ipv4_address;
        }

        public void setAccess_ipv4_address(String access_ipv4_address) {
            this.access_ipv4_address = access_ipv4_address;
        }

        public int getAccess_ipv4_port() {
            return access_ipv4_port;
        }

        public void setAccess_ipv4_port(int access_ipv4_port) {
            this.access_ipv4_port = access_ipv4_port;
        }

        public int getArea_type() {
            return area_type;
        }

        public void setArea_type(int area_type) {
            this.area_type = area_type;
        }

        public List<AreaAccessInfo.BodyBean.AccessInfoBean.SpareAddressBean> getSpare_address() {
            return spare_address;
        }

        public void setSpare_address(List<AreaAccessInfo.BodyBean.AccessInfoBean.SpareAddressBean> spare_address) {
            this.spare_address = spare_address;
        }

        public int getIdc() {
            return idc;
        }

        public void setIdc(int idc) {
            this.idc = idc;
        }
    }

    /**
     * Three endpoint strings stored as given, with no parsing or validation of their format.
     */
    public static class Dialpoint {

        private String rtt_ping_address;
        private String bw_download_url;
        private String rtt_ws_url;

        public String getRtt_ping_address() {
            return rtt_ping_address;
        }

        public void setRtt_ping_address(String rtt_ping_address) {
            this.rtt_ping_address = rtt_ping_address;
        }

        public String getBw_download_url() {
            return bw_download_url;
        }

        public void setBw_download_url(String bw_download_url) {
            this.bw_download_url = bw_download_url;
        }

        public String getRtt_ws_url() {
            return rtt_ws_url;
        }

        public void setRtt_ws_url(String rtt_ws_url) {
            this.rtt_ws_url = rtt_ws_url;
        }
    }

    /**
     * Five location strings stored as given, with no normalisation, so empty and null values both
     * pass through.
     */
    public static class Client_info {

        private String country;
        private String province;
        private String address;
        private String city;
        private String isp;

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getIsp() {
            return isp;
        }

        public void setIsp(String isp) {
            this.isp = isp;
        }
    }

    /**
     * Used by both Resource_ret and Apply_ret, so a change to this class affects both. Its
     * control_info_url is a separate field from the one in Game_resource.
     */
    public static class Game_info {

        private String raw_info;
        private int roomid;
        private String control_info_url;

        public String getRaw_info() {
            return raw_info;
        }

        public void setRaw_info(String raw_info) {
            this.raw_info = raw_info;
        }

        public int getRoomid() {
            return roomid;
        }

        public void setRoomid(int roomid) {
            this.roomid = roomid;
        }

        public String getControl_info_url() {
            return control_info_url;
        }

        public void setControl_info_url(String control_info_url) {
            this.control_info_url = control_info_url;
        }
    }

    /**
     * rank and total are stored independently, and nothing checks that rank stays within total.
     * address, port and session_id are stored next to them in the same way.
     */
    public static class Queue_info {

        private int rank;
        private int total;
        private int ewtime;
        private int port;
        private String address;
        private String session_id;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getEwtime() {
            return ewtime;
        }

        public void setEwtime(int ewtime) {
            this.ewtime = ewtime;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSession_id() {
            return session_id;
        }

        public void setSession_id(String session_id) {
            this.session_id = session_id;
        }
    }
}
