/*
 * Describes a single on-screen key or stick in a gamepad layout, with fastjson annotations binding
 * JSON keys to fields. Integer codes choose how the key is shown, shaped, pressed and sized.
 * Floats hold position, size ratios, transparency and stick sensitivity. Two lists hold the keys
 * pressed together and the per-key sub-settings. ldp and rdp start at -1 when the JSON leaves them
 * out, while the other numeric fields start at zero. toString prints every field, including both
 * lists.
 */
package com.alibaba.cloudgame.service.model.gamepad;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CGKeyModel implements Serializable {
    /**
     * 按键类型 0:左右各显示一个按键 1:只显示左侧按键 2:只显示右侧按键
     · ANDROID 0 ios 1000:左右各显示一个按键 1001:只显示左侧按键 2001:只显示右侧按键
     **/
    @JSONField(name = "type")
    public int type;

    /**
     * 按键外形,0:圆形按键 1:长条按键 2:图片按键 3:摇杆按键 4:圆圈按键
     **/
    @JSONField(name = "btnType")
    public int btnType;

    /**
     * 点击类型 0:长按 1:切换
     **/
    @JSONField(name = "clickType")
    public int clickType;

    /**
     * 是否震动 1:震动 0:不震动
     **/
    @JSONField(name = "shock")
    public int shock;

    /**
     * Unlike the fields around it, this field has no annotation, so fastjson matches it by its
     * plain name; the same holds for width, height, the entity values, isEntity and
     * isFollowFinger.
     */
    public int subType;

    /**
     * 按键大小 0: 超大按键 1:大号按键 2:中号按键
     **/
    @JSONField(name = "size")
    public int size;

    //按键组合的名字：例如Alt + F4
    @JSONField(name = "name")
    public String name;

    //按键组合的子名字：例如Alt + F4的F4
    @JSONField(name = "subName")
    public String subName;

    /**
     * 按键图标
     **/
    @JSONField(name = "icon")
    public String icon;

    /**
     * 透明度
     **/
    @JSONField(name = "transparent")
    public float transparent;

    /**
     * 键值
     **/
    @JSONField(name = "keyCode")
    public String keyCode;

    @JSONField(name = "rotate")
    public int rotate;

    /**
     * xaxis and yaxis are floats, while width and height further down are ints; nothing in this
     * class converts between the two, so code that changes one set keeps the other in step itself.
     */
    @JSONField(name = "xaxis")
    public float xaxis;

    @JSONField(name = "yaxis")
    public float yaxis;

    /**
     * 摇杆左右方向死区范围
     **/
    @JSONField(name = "ldp")
    public int ldp = -1;

    /**
     * 摇杆上下方向死区范围
     **/
    @JSONField(name = "rdp")
    public int rdp = -1;

    /**
     * 按键组合[要同时按下的按键列表 , 注意，修饰键放在第一个]
     **/
    @JSONField(name = "keys")
    private List<CGKey> keys;

    /**
     * 按键组合的子按键[单个按键有额外需求用，例如转视角摇杆右左/上下灵敏度调整]
     **/
    @JSONField(name = "sub")
    private List<CGSubKey> sub;

    /**
     * These ratios sit next to the int width and height, and this class does not derive either
     * pair from the other.
     */
    @JSONField(name = "widthRate")
    public float widthRate;

    @JSONField(name = "heightRate")
    public float heightRate;

    /**
     * Y方向移动速率[用于摇杆上下方向灵敏度]
     **/
    @JSONField(name = "yvelocity")
    public float yvelocity;

    /**
     * X方向移动速率[用于摇杆左右方向灵敏度]
     **/
    @JSONField(name = "xvelocity")
    public float xvelocity;

    @JSONField(name = "forbidTransparent")
    public boolean forbidTransparent;

    @JSONField(name = "version")
    public String version;

    public int width;

    public int height;

    public float entityTdp;

    public float entityLdp;

    public float entityW;

    // 实体摇杆摇杆组合
    public boolean isEntity;

    public boolean isFollowFinger;

    /**
     * The getters and setters hand out and store the list references themselves, so a change made
     * through a returned list shows up in this model.
     */
    public List<CGKey> getKeys() {
        return keys;
    }

    public List<CGSubKey> getSub() {
        return sub;
    }

    public void setKeys(List<CGKey> keys) {
        this.keys = keys;
    }

    public void setSub(List<CGSubKey> sub) {
        this.sub = sub;
    }

    @Override
    public String toString() {
        // The lists are printed through their own toString, so each CGKey and CGSubKey appears as
        // its class renders it; a null list prints as "null".
        return "CGKeyModel{" +
                "type=" + type +
                ", btnType=" + btnType +
                ", clickType=" + clickType +
                ", shock=" + shock +
                ", subType=" + subType +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", subName='" + subName + '\'' +
                ", icon='" + icon + '\'' +
                ", transparent=" + transparent +
                ", keyCode='" + keyCode + '\'' +
                ", rotate=" + rotate +
                ", xaxis=" + xaxis +
                ", yaxis=" + yaxis +
                ", ldp=" + ldp +
                ", rdp=" + rdp +
                ", keys=" + keys +
                ", sub=" + sub +
                ", widthRate=" + widthRate +
                ", heightRate=" + heightRate +
                ", yvelocity=" + yvelocity +
                ", xvelocity=" + xvelocity +
                ", forbidTransparent=" + forbidTransparent +
                ", version='" + version + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", entityTdp=" + entityTdp +
                ", entityLdp=" + entityLdp +
                ", entityW=" + entityW +
                ", isEntity=" + isEntity +
                ", isFollowFinger=" + isFollowFinger +
                '}';
    }
}
