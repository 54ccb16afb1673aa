// Stand-in for the Hm cloud-game SDK (engine type 1), which no registry serves: called members only; it plays no stream.
package com.privilin.hmcp.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {
    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
