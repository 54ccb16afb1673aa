/*
 * Integer codes for the player link mode: normal, multiplayer or relay.
 */
package com.jalsaro.data

interface PlayerLinkType {
    companion object {
        const val NORMAL = 0         //普通链接
        const val MULTI_PLAYER = 1   //多人链接
        const val RELAY_Play = 2     //中转接力
    }
}
