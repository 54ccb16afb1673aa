/*
 * Defines single-byte type tags for data-channel messages, covering files, audio, camera data,
 * text and remote operations, as constants on an interface companion.
 */
package com.jalsaro.data

interface DataChannelMsgType {
    companion object {
        const val FILE: Byte = 1                                                   //文件
        const val AUDIO_DATA: Byte = 2                                             //音频数据

        const val CAMERA_DATA: Byte = 3                                            //摄像头数据

        //=============数据协议【start】===========
        const val MSG_TEXT: Byte = 4                                              //文本信息
        /**
         * The codes run from 1 to 5 without gaps.
         */
        const val MSG_OPERATE: Byte = 5                                            //远程消息
        //=============数据协议【end】===========
    }
}
