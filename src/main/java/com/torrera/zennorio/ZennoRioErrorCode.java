/*
 * Maps SDK error code strings to Chinese message text. getErrorDesc matches the code against a
 * table of regular expressions and wraps the hit in full-width parentheses. getSpecialResp does an
 * exact lookup in a second table, which updateSpecialResp can replace as a whole.
 */
package com.torrera.zennorio;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ZennoRioErrorCode {

    /**
     * Keys are regular expressions. Every key except "3001-\\d+" is a plain code, and no plain
     * code has the form 3001-digits, so at most one key matches and HashMap order does not matter.
     */
    private static final Map<String, String> ERROR_MAP = new HashMap<>();

    // 特殊错误码的提示，key: 特殊错误码，value: 对应的提示文案
    private static final Map<String, String> SPECIAL_ERR_RESP = new HashMap<>();

    static {
        ERROR_MAP.put("1001", "网络连接失败");
        ERROR_MAP.put("1002", "网络连接超时");
        ERROR_MAP.put("1003", "服务器异常");
        ERROR_MAP.put("1004", "服务器数据异常");
        ERROR_MAP.put("1005", "服务器错误");
        ERROR_MAP.put("1006", "排队失败");
        ERROR_MAP.put("1007", "鉴权失败");
        ERROR_MAP.put("3001-\\d+", "游戏连接异常");
        ERROR_MAP.put("3002", "游戏初始化失败");
        ERROR_MAP.put("3003", "引擎未初始化");
        ERROR_MAP.put("3004", "进入游戏超时");
        ERROR_MAP.put("3005", "引擎不存在");
        ERROR_MAP.put("3006", "长时间未操作导致停止游戏");
        ERROR_MAP.put("3007", "排队超时");
        ERROR_MAP.put("4001", "该功能引擎暂不支持");
        ERROR_MAP.put("5003", "游戏参数错误");
        ERROR_MAP.put("5004", "长时间断线导致游戏退出");
        ERROR_MAP.put("5005", "接力玩游戏失去控制权");
        ERROR_MAP.put("5006", "异地登录被踢出");
        /*特殊类型的错误码*/
        SPECIAL_ERR_RESP.put("20003", "房主退出");
        SPECIAL_ERR_RESP.put("21002", "房主退出");
        SPECIAL_ERR_RESP.put("21003", "联机游戏中被踢出");
        SPECIAL_ERR_RESP.put("20011", "游戏菜单退出");
        SPECIAL_ERR_RESP.put("3001-2001011", "游戏菜单退出");
        SPECIAL_ERR_RESP.put("3001-2001015", "游戏菜单退出");
        SPECIAL_ERR_RESP.put("5004", "断网超时");
        SPECIAL_ERR_RESP.put("5005", "接力游戏失去控制权");
    }

    public static final String PRE_TIME_OUT = "3007";

    //重新连接断开
    public static final String RE_CONNECTED = "3001-2501010";

    public static String getErrorDesc(String errorCode) {
        // Replacing null keeps Pattern.matches from receiving null; no key matches the
        // replacement, so the method returns an empty result.
        if (errorCode == null) {
            errorCode = "";
        }
        for (Map.Entry<String, String> entry : ERROR_MAP.entrySet()) {
            // Pattern.matches must match the whole code. For example, "3001-2001011" matches
            // "3001-\\d+" and yields "（游戏连接异常）", while "30011" matches nothing.
            if (Pattern.matches(entry.getKey(), errorCode)) {
                return "（" + entry.getValue() + "）";
            }
        }
        return "";
    }

    public static String getSpecialResp(String errorCode) {
        // Exact key lookup with no pattern matching; an unknown code returns null.
        return SPECIAL_ERR_RESP.get(errorCode);
    }

    public static void updateSpecialResp(HashMap<String, String> map) {
        // A null or empty map is ignored and the current table is kept. Any other map replaces
        // every entry, including the defaults.
        if (map == null || map.isEmpty()) {
            return;
        }
        SPECIAL_ERR_RESP.clear();
        SPECIAL_ERR_RESP.putAll(map);
    }
}
