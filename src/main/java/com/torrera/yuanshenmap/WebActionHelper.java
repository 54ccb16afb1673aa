/*
 * Turns incoming intents into actions for the rest of the app. openPlugin sorts an intent into one
 * of the int codes, checking the "action" extra first and then substrings of the data URI.
 * checkScheme extracts a URL-encoded scookie from the data URI of a launch intent. As a side
 * effect it rewrites global state: the MapView address fields, MapView.isOpenMap,
 * MapView.urlParams, strategyParams and UpdateService.SERVER_UPDATE_URL. Callers therefore see
 * that shared state change whenever a recognized URI arrives, and the last such URI decides it.
 */
package com.torrera.yuanshenmap;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torrera.lib.Common;
import com.torrera.lib.utils.ILOG;
import com.torrera.yuanshenmap.entity.UrlParams;
import com.torrera.yuanshenmap.service.UpdateService;
import com.torrera.yuanshenmap.view.MapView;
import com.ixvozo.kwgame.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class WebActionHelper {
    private static String TAG ="WebActionHelper";


    /**
     * Returned for a null intent; OPEN_UN_KNOW is returned when neither the extra nor the data URI
     * matches.
     */
    public static final int LAUNCH_DEFAULT = -1;
    public static final int OPEN_UN_KNOW = -2;
    public static final int OPEN_MAP = 1000;//打开地图
    public static final int OPEN_CLOUD_GAME = 1001;//打开云游戏
    public static final int OPEN_QUEUE_ENTER_GAME = 1002;//排队成功，进入游戏
    public static final int OPEN_QUEUE = 1003;
    public static final int OPEN_EXIT_QUEUE_DIALOG = 1004;
    public static final int OPEN_QUEUE_SHOW = 1005;//排队展示组件
    public static final int OPEN_GAME_EXIT = 1006;//退出游戏
    public static final int OPEN_QUEUE_CHANGE = 1007;

    public static final int OPEN_FASTGAME_PERMISSION = 1008;//打开权限页
    public static final int OPEN_STRATEGY = 1009;//打开攻略站
    public static final int OPEN_UPDATE = 2000;//更新


    /**
     * Extra key read by openPlugin; the action strings below are matched with exact equals.
     */
    public static final String ACTION = "action";
    public static final String BACK_GAME = "back_game";//退出游戏
    public static final String FORCE_VIP_ENTIER = "force_vip_enter";//vip 强制进入
    public static final String OPEN_CLOUD = "open_cloud"; //打开云游戏
    public static final String QUEUE_ENTER_GAME = "queue_enter_game";
    public static final String QUEUE = "queue";
    public static final String QUEUE_CHANGE = "queue_change";
    public static final String QUEUE_SHOW = "queue_show";
    public static final String KB_UPDATE = "kbupdate";
    public static final String FASTGAME_PERMISSION = "open_fast_game_permission";

    public static final String DATA ="data";

    public static int openPlugin(Intent intent){
        if(intent == null) return LAUNCH_DEFAULT;
        String action = intent.getStringExtra(ACTION);
        if(action!=null){
            if(action.equals(FASTGAME_PERMISSION)){
                return OPEN_FASTGAME_PERMISSION;
            }else if(action.equals(OPEN_CLOUD)){
                return OPEN_CLOUD_GAME;
            } else if(action.equals(QUEUE_CHANGE)){
                return OPEN_QUEUE_CHANGE;
            }else if(action.equals(QUEUE_SHOW)){
                return OPEN_QUEUE_SHOW;
            } else if(action.equals(BACK_GAME)){
                return OPEN_GAME_EXIT;
            }else if(action.equals(QUEUE_ENTER_GAME)){
                return OPEN_QUEUE_ENTER_GAME;
            }else if(action.equals(QUEUE)){
                return OPEN_QUEUE;
            }else if(action.equals(KB_UPDATE)){
                return OPEN_UPDATE;
            }
        }
        Uri uri =intent.getData();
        if(uri !=null){
            Log.i(TAG,"data:"+uri.toString());
            String u = uri.toString();
            if(u.contains("yuanshentool://open?")){
                return OPEN_MAP;
            }else if(u.contains("hykbmaptools://open?")){
                LogUtils.i("open otherMap");
                return OPEN_MAP;
            }else if(u.contains("strategytool://open?")) {//攻略站
                return OPEN_STRATEGY;
            }else if(u.contains("zennorio://open?data")){
                return OPEN_CLOUD_GAME;
            }
        }
        return OPEN_UN_KNOW;
    }

    /**
     * Parsed parameters of the last strategytool URI handled by checkScheme; not cleared when
     * another form arrives.
     */
    public static UrlParams strategyParams;

    /**
     * The intent must not be null. Returns the URL-encoded scookie. The hykbmaptools form returns
     * "" when none is found. The result is null for no data URI, no known form, a strategytool
     * intent without a "scookie" extra, or a malformed escape.
     */
    public static String checkScheme(Activity context,Intent intent){
        intent.getScheme();
        Uri uri =intent.getData();
        if(uri !=null){
            String url= uri.toString();
            ILOG.i(TAG,"init map data:"+url);
            try {
                // The whole URI is decoded once before matching; a bad percent escape throws
                // IllegalArgumentException, caught below, and then no state is touched.
                String actionUrl= URLDecoder.decode(url,"utf-8");

                // Reset for every decoded URI, so only a strategytool URI containing "&open=1"
                // leaves it true.
                MapView.isOpenMap = false;

                LogUtils.i(TAG,"action:"+actionUrl);
                // Forms are tested in this order and the first match wins.
                if(actionUrl.contains("yuanshentool://open?scookie")){//常规模式

                    String scookie = getScookie(actionUrl);
                    ILOG.i(TAG,"取值:"+(TextUtils.isEmpty(scookie) ? "empty" : "ok"));
                    MapView.PRO_URL = "https://www.onebiji.com/hykb/hykb_tools/yuanshen/cxq/tools.html";
                    MapView.PRO_MATH = "https://www.onebiji.com/hykb/hykb_tools/yuanshen/cxq/tools.html";
                    MapView.OT_URL = "https://www.onebiji.com/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot_v2.php?id=3&language=ch";
                    MapView.OT_MATH ="https://www.onebiji.com/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot_v2.php?id=3&language=ch";

                    MapView.DEBUG_URL = "http://t.huodong.4399.com/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot.php?id=3&language=ch";
                    MapView.DEBUG_MATH ="http://t.huodong.4399.com/hykb/hykb_tools/yuanshen/cxq/preview_tools-ot.php?id=3&language=ch";

                    // This form clears any custom update address left by an earlier URI.
                    UpdateService.SERVER_UPDATE_URL = "";
                    return URLEncoder.encode(scookie);
                }else if(actionUrl.contains("hykbmaptools://open?")){//其他模式
                    ILOG.i(TAG,"其他地图工具协议");
                    // Parsed from the undecoded URI, so each value is decoded separately through
                    // decode.
                    UrlParams paramsUrl =  UrlParams.parse(uri.toString());
                    String scookie =null;
                    if(paramsUrl.params!=null){
                        scookie= decode(paramsUrl.params.get("scookie"));
                        String updateUrl = decode(paramsUrl.params.get("update_url"));//自定义的更新地址, 只认本应用更新服务器的主机
                        // A custom update address is kept only when its host equals, ignoring
                        // case, the host of the configured update server string, the test one when
                        // Common.ENV is 1; otherwise SERVER_UPDATE_URL keeps its earlier value.
                        String updateHost = Uri.parse(context.getString(Common.ENV == 1 ? R.string.server_update_url_test : R.string.server_update_url)).getHost();
                        if(!TextUtils.isEmpty(updateUrl) && updateHost.equalsIgnoreCase(Uri.parse(updateUrl).getHost())){
                            UpdateService.SERVER_UPDATE_URL = updateUrl;
                        }

                        String supplyUrl = decode(paramsUrl.params.get("url"));
                        // The "url" value, null when absent, replaces all six MapView addresses.
                        String mapUrl = supplyUrl;
                        MapView.PRO_URL = mapUrl;
                        MapView.PRO_MATH = mapUrl;
                        MapView.OT_URL = mapUrl;
                        MapView.OT_MATH =mapUrl;
                        MapView.DEBUG_URL = mapUrl;
                        MapView.DEBUG_MATH =mapUrl;
                        LogUtils.i("MapView","Url :"+mapUrl);
                    }
                    if(!TextUtils.isEmpty(scookie)){
                        return URLEncoder.encode(scookie);
                    }
                    // Unlike the other forms, a missing scookie here yields "" rather than null.
                    return "";
                }else if(actionUrl.contains("strategytool://open?")){//攻略站
                    ILOG.i(TAG,"攻略站协议: "+actionUrl);
                    UrlParams paramsUrl =  UrlParams.parse(uri.toString());
                    String scookie =null;
                    if(paramsUrl.params!=null){
                        String supplyUrl = decode(paramsUrl.params.get("url"));
                        String mapUrl = supplyUrl;

                        // In this form the scookie comes from the intent's extras, not from the
                        // URI.
                        scookie= intent.getStringExtra("scookie");
                        strategyParams = paramsUrl;
                        // For new_strategytool the address is the decoded text between the first
                        // "url=" and any next one, so later parameters stay in it:
                        // "...?url=X&open=1" gives "X&open=1".
                        if(actionUrl.contains("new_strategytool")){
                            String [] arrayUrl=actionUrl.split("url=");
                            if(arrayUrl !=null && arrayUrl.length>1){
                                mapUrl = arrayUrl[1];
                            }
                        }
                        MapView.PRO_URL = mapUrl;
                        MapView.PRO_MATH = mapUrl;
                        MapView.OT_URL = mapUrl;
                        MapView.OT_MATH =mapUrl;
                        MapView.DEBUG_URL = mapUrl;
                        MapView.DEBUG_MATH =mapUrl;
                        LogUtils.i("MapView","Url :"+mapUrl);
                        MapView.urlParams =UrlParams.parse(mapUrl);
                        try { //判断是否要打开地图
                            // Read from the decoded URI text, so "&open=1" may also come from
                            // inside the map address.
                            if(actionUrl.contains("&open=1")){
                                MapView.isOpenMap = true;
                            }else{
                                MapView.isOpenMap=false;
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            MapView.isOpenMap=false;
                        }
                    }
                    if(!TextUtils.isEmpty(scookie)){
                        return URLEncoder.encode(scookie);
                    }
                }
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /** 参数可选: 没有的参数不解码, 得null */
    private static String decode(String value){
        // Single-argument URLDecoder.decode uses the platform default charset, turns "+" into a
        // space and throws IllegalArgumentException on a malformed escape.
        return value == null ? null : URLDecoder.decode(value);
    }

    /**
     * 28 is the length of the searched prefix, so the substring starts right after "scookie=" and
     * runs to the end of the string.
     */
    private static String getScookie(String data){
        int index = data.indexOf("yuanshentool://open?scookie=");
        int length =28;
        return data.substring((index+length),data.length());
    }
}
