/*
 * Holds the settings for a live-link third-party login as thirteen mutable properties, each
 * defaulting to an empty string or zero. The primary constructor takes every value by position and
 * copies it in its init block, so callers must keep the argument order exact. The nested Builder
 * offers named setters instead, and build() passes its fields to that constructor in the matching
 * order. Values never set on the Builder stay at their empty defaults.
 */
package com.zennorio.paas.model

class CGLiveLinkLoginConfig(   livePlatId: String, gameId: String,  actId: String,  uid:String,  avatar:String,  nickName: String,  pkgName: String,
                               appQQConnectId : String,   type:Int,
                               gameIcon: String,
                               gameName: String,
                               secKey: String,
                               sigKey: String
                            ){
    /**
     * These start empty and are overwritten by init; they stay var, so values can still be changed
     * after construction.
     */
    var livePlatId = ""
    var gameId = ""
    var actId  = ""
    var uid = ""
    var avatar  = ""
    var nickName = ""
    var pkgName = ""
    var appQQConnectId  = ""
    var type = 0
    var gameIcon=""
    var gameName =""
    var secKey =""
    var sigKey=""



    init{
        this.livePlatId = livePlatId
        this.gameId = gameId
        this.actId  = actId
        this.uid = uid
        this.avatar  = avatar
        this.nickName = nickName
        this.pkgName = pkgName

        this.appQQConnectId  = appQQConnectId
        this.type = type


        this.gameIcon = gameIcon
        this.gameName   = gameName
        this.secKey  = secKey
        this.sigKey  = sigKey

    }


    /**
     * Builder fields mirror the outer properties with the same defaults, and each setter returns
     * this builder through apply, which allows chained calls.
     */
    class Builder{
        private var livePlatId = ""
        private var gameId = ""
        private var actId  = ""
        private var uid = ""
        private var avatar  = ""
        private var nickName = ""
        private var pkgName = ""
        private var appQQConnectId  = ""
        private var type = 0
        private var gameIcon=""
        private var gameName =""
        private var secKey =""
        private var sigKey=""

        fun setLivePlatId(livePlatId:String):Builder = apply { this.livePlatId = livePlatId }
        fun setGameId(gameId:String):Builder  = apply { this.gameId = gameId }
        fun setActId(actId:String):Builder  = apply { this.actId = actId }
        fun setType(type:Int):Builder  = apply { this.type = type }
        fun setUid(uid:String):Builder  = apply { this.uid = uid }
        fun setAvatar(avatar:String):Builder  = apply { this.avatar = avatar  }
        fun setNickName(nickName:String):Builder  = apply { this.nickName = nickName  }
        fun setPkgName(pkgName:String):Builder   = apply { this.pkgName = pkgName  }

        //设置第三方qq登录需要的属性
        fun setAppQQConnectId(appQQConnectId:String):Builder   = apply { this.appQQConnectId = appQQConnectId  }


        fun setGameIcon(icon:String):Builder =  apply { this.gameIcon  = icon }
        fun setGameName(name:String):Builder =  apply { this.gameName  = name }
        fun setSecKey(secKey:String):Builder =  apply { this.secKey  = secKey }
        fun setSigKey(sigKey:String):Builder =  apply { this.sigKey  = sigKey }

        /**
         * The argument order here must match the constructor's parameter list, where type sits
         * between appQQConnectId and gameIcon; swapping two string arguments would still compile.
         */
        fun build():CGLiveLinkLoginConfig{
            return CGLiveLinkLoginConfig(livePlatId, gameId, actId, uid, avatar, nickName, pkgName ,appQQConnectId, type,  gameIcon, gameName, secKey, sigKey)
        }
    }
}
