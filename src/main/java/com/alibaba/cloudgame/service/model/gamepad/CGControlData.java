/*
 * Holds one gamepad control layout as read by fastjson. The JSON keys named in the annotations map
 * onto public fields, the key list goes through a private field with accessor methods, and the
 * "expand" object carries display settings. Both the outer class and its nested settings class are
 * Serializable, so a whole layout can be passed around as one object.
 */
package com.alibaba.cloudgame.service.model.gamepad;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CGControlData implements Serializable {
    @JSONField(name = "desc")
    public String mDesc;

    @JSONField(name = "id")
    public int mId;

    @JSONField(name = "expand")
    public CGExpendModel mExpendModel;

    @JSONField(name = "name")
    public String mName;

    public List<CGKeyModel> getKeyModelList() {
        return keyModelList;
    }

    public void setKeyModelList(List<CGKeyModel> keyModelList) {
        this.keyModelList = keyModelList;
    }

    @JSONField(name = "keyModelList")
    private List<CGKeyModel> keyModelList;

    @JSONField(name = "type")
    public int mType;

    /**
     * Display settings read from the "expand" key. The field initializers give the defaults
     * (version 1, transparency off at 1.0, no delay) for any key that is absent from the JSON.
     */
    static public class CGExpendModel implements Serializable {
        public int version = 1;
        public boolean enableTransparent = false;
        public float transparent = 1.0f;
        /**
         * 遥感引导点长按延迟生效,单位秒
         **/
        public int delaySeconds = 0;

        @Override
        public String toString() {
            return "CGExpendModel{" +
                    "version=" + version +
                    ", enableTransparent=" + enableTransparent +
                    ", transparent=" + transparent +
                    ", delaySeconds=" + delaySeconds +
                    '}';
        }
    }

}
