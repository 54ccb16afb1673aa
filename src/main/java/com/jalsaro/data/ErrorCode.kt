/*
 * Lists string error codes grouped by prefix: 400xx for WS signalling faults, 410xx for stream
 * connection and first-frame faults, 42001 for OpenGL, 43001 for illegal connection parameters and
 * 44001 for user inactivity.
 */
package com.jalsaro.data

interface ErrorCode {
    companion object {
        /**
         * The codes are strings, not numbers, so compare them with string equality.
         */
        const val WS_SEND_FAILED = "40001"                               //信令发送失败
        const val WS_RECONNECT_TIME_OUT = "40002"                        //信令重连超时
        const val WS_CONNECT_FAILED = "40003"                            //信令连接关闭
        const val WS_CONNECT_EXCEPTION = "40004"                         //信令异常
        const val WS_SESSION_REPLY_TIME_OUT = "40005"                    //会话建立失败

        /**
         * The timeout codes in this group share their names with the timeout fields of
         * GamePreparedData.
         */
        const val STREAM_CONNECTION_WAIT_TIME_OUT = "41001"              //流等待超时
        const val STREAM_CONNECTION_CONFIG_FAILED = "41002"              //流连接配置失败
        const val STREAM_CONNECTION_CREATE_FAILED = "41003"              //流连接创建失败
        const val STREAM_CONNECTION_TIME_OUT = "41004"                   //流连接超时
        const val FIRST_FRAME_RECEIVE_TIME_OUT = "41005"                 //首帧超时

        const val OPENGL_EXCEPTION = "42001"                             //OPENGL异常

        const val CONNECTION_PARAM_ILLEGAL = "43001"                     //参数不合法

        const val GAME_NO_USER_OPERATION_TIME_OUT = "44001"              //用户长时间未操作游戏
    }
}
