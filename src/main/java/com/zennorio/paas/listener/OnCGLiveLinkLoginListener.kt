package com.zennorio.paas.listener

/**
 * Mini-program launch callbacks for third-party login; path may be left blank to open the mini
 * program's home page.
 */
interface OnCGLiveLinkLoginListener {
    /**
     * 唤起微信小程序回调
     * @param userName 小程序原始 id
     * @param path 拉起小程序页面的可带参路径,不填默认拉起小程序首页
     * @param type 拉起小程序的类型
     */
    fun jumpToWxMiniProgram(userName:String,path:String,type:Int)


    /**
     * 唤起QQ小程序回调
     * @param appId 对应的appId
     * @param path 拉起小程序页面的可带参路径,不填默认拉起小程序首页
     * @param version 生效版本
     */
    fun jumpToQqMiniProgram(appId:String,path:String,version:String)

    /**
     * 错误回调
     * @param code 错误代码
     * @param msg 错误信息
     */
    fun onError(code: String, msg: String)

}
