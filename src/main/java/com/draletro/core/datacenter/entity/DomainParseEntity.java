/*
 * Turns resource address data from several reply types into one connection description: three
 * address candidates, a port, a port map and a port type. Each parseFrom overload returns null for
 * null input and otherwise passes the same five values to the string-based parseFrom. That method
 * builds the candidates and derives the port. isEnable checks the port map against the device
 * protocol type, and getForwardPortJson copies the map into a JSONObject; the failure, report and
 * spare flags and the domain URL are set later through setters.
 */
package com.draletro.core.datacenter.entity;

import android.text.TextUtils;

import com.draletro.adapter.contract.DeviceContract;
import com.draletro.core.datacenter.DataCenter;
import com.pb.nano.Zennorio;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 域名(普通)
 */
public class DomainParseEntity {
    /**是否已解析失败*/
    public boolean isParseFailed;
    /**连接端口*/
    private int port = 0;
    /**使用的端口类型*/
    public int portType = 0;
    /**
     * Maps port names to port numbers and may be null; isEnable and getForwardPortJson both check
     * for null before reading it.
     */
    public Map<String,Integer> portMap;
    /** 地址链接状态集合 */
    public CopyOnWriteArrayList<AddressUseStatus> mAddressUseStatuses ;
    /**
     * 使用的域名地址，link type
     */
    private String domainUrl;
    /**
     * 域名是否已经上报
     */
    private boolean isReported;
    /**
     * 是否备用
     */
    private boolean isSpare;

    /**
     * The two ARLEntity overloads read through getters and the two Zennorio overloads read public
     * fields; each passes ipv4 address, ipv6 address, ipv4 port segment, port map and address
     * type, and the address type ends up in portType.
     */
    public static DomainParseEntity parseFrom(ARLEntity.Game_resource res) {
        if (res == null) {
            return null;
        }

        return DomainParseEntity.parseFrom(res.getResource_ipv4_address(), res.getResource_ipv6_address(),
                res.getResource_ipv4_portseg(), res.getPort_map(),res.getAddress_type());
    }

    public static DomainParseEntity parseFrom(ARLEntity.Spare_resource_address res) {
        if (res == null) {
            return null;
        }

        return DomainParseEntity.parseFrom(res.getResource_ipv4_address(), res.getResource_ipv6_address(),
                res.getResource_ipv4_portseg(), res.getPort_map(),res.getAddress_type());
    }

    public static DomainParseEntity parseFrom(Zennorio.GameResource res) {
        if (res == null) {
            return null;
        }

        return DomainParseEntity.parseFrom(res.resourceIpv4Address, res.resourceIpv6Address,
                res.resourceIpv4Portseg, res.resourcePortMap,res.addressType);
    }

    public static DomainParseEntity parseFrom(Zennorio.ResourceAddress res) {
        if (res == null) {
            return null;
        }

        return DomainParseEntity.parseFrom(res.resourceIpv4Address, res.resourceIpv6Address,
                res.resourceIpv4Portseg, res.resourcePortMap,res.addressType);
    }

    /**
     * Builds the candidates in the fixed order domain, ipv6, ipv4. The domain candidate gets no
     * address here, and an empty or null ipv4 or ipv6 string leaves that candidate without an
     * address but still in the list.
     */
    public static DomainParseEntity parseFrom(String resourceIpv4Address, String resourceIpv6Address,
                                              int resourceIpv4Portseg, Map<String, Integer> portMap,int portType) {
        DomainParseEntity entity = new DomainParseEntity();

        CopyOnWriteArrayList<AddressUseStatus> addressUseStatuses = new CopyOnWriteArrayList<>();

        AddressUseStatus domainStatus = new AddressUseStatus();
        domainStatus.setConnectType(AddressUseStatus.ConnectType.domain);

        AddressUseStatus ipv6Status = new AddressUseStatus();
        ipv6Status.setConnectType(AddressUseStatus.ConnectType.ipv6);

        AddressUseStatus ipv4Status = new AddressUseStatus();
        ipv4Status.setConnectType(AddressUseStatus.ConnectType.ipv4);
        if (!TextUtils.isEmpty(resourceIpv4Address)) {
            ipv4Status.setAddress(resourceIpv4Address);
        }

        if (!TextUtils.isEmpty(resourceIpv6Address)) {
            ipv6Status.setAddress(resourceIpv6Address);
            // IPv6 is disabled only when an ipv6 address is present and the shared connect state
            // reports ipv6 as not enabled; an empty ipv6 address never reaches this check.
            if (!DataCenter.getInstance().getConnectState().ipv6Enabled) {
                // 环境不支持IPV6, 禁掉IPV6选项
                ipv6Status.setDisable(true);
            }
        }

        addressUseStatuses.add(domainStatus);
        addressUseStatuses.add(ipv6Status);
        addressUseStatuses.add(ipv4Status);

        entity.setAddressUseStatuses(addressUseStatuses);

        // The port is the segment times 100: segment 25 gives port 2500, segment 0 gives 0, and
        // any segment above 21474836 overflows int.
        entity.port = resourceIpv4Portseg * 100;
        entity.portMap = portMap;
        entity.portType = portType;

        return entity;
    }

    public int getPort() {
        return port;
    }

    public boolean getReported() {
        return isReported;
    }

    /**
     * Returns the live list, not a copy; as a CopyOnWriteArrayList, an iteration keeps working on
     * the snapshot taken when it began, even if entries are added or removed meanwhile.
     */
    public CopyOnWriteArrayList<AddressUseStatus> getAddressUseStatuses() {
        return mAddressUseStatuses;
    }

    public String getDomainUrl() {
        return domainUrl;
    }

    public boolean isParseFailed() {
        return isParseFailed;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setReported(boolean reported) {
        isReported = reported;
    }

    public void setAddressUseStatuses(CopyOnWriteArrayList<AddressUseStatus> addressUseStatuses) {
        mAddressUseStatuses = addressUseStatuses;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = domainUrl;
    }

    public void setIsSpare(boolean isSpare) {
        this.isSpare = isSpare;
    }

    public void setParseFailed(boolean parseFailed) {
        isParseFailed = parseFailed;
    }

    /**
     * 端口类型为1时, 检查端口表是否包含当前协议所需的端口
     */
    public boolean isEnable(){
        // Any portType other than 1 is enabled. For type 1 the map must hold gsmHttp2 plus the
        // keys for the current protocol: 3 needs wsAVC, 2 needs commonCControl, commonCVideo and
        // commonCAudio, and any other value needs rtcSignal. Example: type 1, protocol 2, with a
        // map holding only gsmHttp2, commonCControl and commonCVideo, gives false. Only keys are
        // checked, not port values.
        if(portType == 1){
            //用户支持的协议
            if(portMap!=null && portMap.containsKey("gsmHttp2")){
                int protocolType = DeviceContract.getProtocolType();
                if(protocolType == 3){
                    if (portMap.containsKey("wsAVC")){
                        return true;
                    }
                }else if(protocolType == 2){
                    if (portMap.containsKey("commonCControl") && portMap.containsKey("commonCVideo")
                            && portMap.containsKey("commonCAudio")){
                        return true;
                    }
                }else {
                    if (portMap.containsKey("rtcSignal")){
                        return true;
                    }
                }
                return false;
            }else {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each non-null key and its value into a new JSONObject, and a null portMap gives an
     * empty object. A JSONException stops the loop, and the object is returned with only the
     * entries put before it.
     */
    public JSONObject getForwardPortJson(){
        JSONObject jsonObject = new JSONObject();
        if(portMap!=null){
            Set<String> keySet = portMap.keySet();
            if(keySet!=null){
                try{
                    for(String key : keySet){
                        if(key!=null){
                            jsonObject.put(key,portMap.get(key));
                        }

                    }
                }catch (JSONException e){

                }

            }
        }
        return jsonObject;
    }

    /**
     * Leaves out domainUrl, isReported and isSpare, so log lines do not show those values.
     */
    @Override
    public String toString() {
        return "DomainParseEntity{" +
                "isParseFailed=" + isParseFailed +
                ",port=" + port +
                ",portType=" + portType +
                ",portMap=" + portMap +
                ", mAddressUseStatuses=" + mAddressUseStatuses +
                '}';
    }
}
