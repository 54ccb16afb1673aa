package com.torrera.yuanshenmap.helper;

import com.torrera.lib.Common;
import com.torrera.yuanshenmap.utils.SPUtil;

public class EnvHelper {
    private static final String LAST_ENV="last_env";

    /**
     * Applies the environment that setEnv stored (GlobalSettingActivity), before UrlHelper is initialised.
     */
    public static void init(){
        Common.ENV= getEnv();
        UrlHelper.init();
    }

    public static int getEnv(){
        return SPUtil.getInt(LAST_ENV, Common.PRO);
    }

    /**
     * 获取环境名称
     */
    public static String getEnvString(){
        // Defaults to 0 (正式) when nothing is stored. Values other than 0, 1 and 2 give an empty string.
        int env = SPUtil.getInt(LAST_ENV, Common.PRO);

        String retStr="";
        if(env == 1){
            retStr= "DEBUG环境";
        } else if(env==2){
            retStr="OT环境";
        } else if(env==0){
            retStr="正式环境";
        }
        return retStr;
    }

    public static void setEnv(int env){
        SPUtil.setInt(LAST_ENV, env);
    }
}
