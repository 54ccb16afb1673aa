/*
 * Holds a user's mutable session state; with no arguments, an instance is a host in the
 * not-started state, with level 0, empty ids and no remaining tries.
 */
package com.zennorio.paas.model

data class ZennoRioStateInfo(
        var gameId: String = "",
        // 用户状态，参考：STATE_XX
        var state: Int = STATE_NONE,
        // 是否房主
        var host: Boolean = true,
        /**
         * VIP标志
         */
        var level: Int = 0,
        // 房主柄ID
        var hostId: String = "",
        // 房主容器等级
        var containerLevel: Int = 0,
        // 当前控制者
        var controlUser: String = "",
        // 用户剩余试玩次数
        var handRemain: Int = 0
) {
    /**
     * These are the five codes the state field takes, numbered 1 to 5.
     */
    companion object {
        // 未启动状态
        const val STATE_NONE = 1

        // 正在排队
        const val STATE_QUEUEING = 2

        // 正在玩
        const val STATE_GAMING = 3

        // 托管中
        const val STATE_HOST_HOLDING = 4

        // 租赁模式下，房客正在游戏时带着房主
        const val STATE_RELAY_GAMING = 5
    }
}
