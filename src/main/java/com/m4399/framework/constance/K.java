/*
 * Holds string tags for app-wide events, grouped by event channel.
 */
package com.m4399.framework.constance;

/**
 * 事件配置: 记录事件及tag
 */
public class K {

    public static final class rxbus {

        /**
         * 应用开始启动
         */
        public static final String TAG_APP_START = "tag.app.start";
    }


}
