/*
 * Four string key constants in a companion object, each one's value being its own name in
 * lowercase.
 */
package com.zennorio.paas.constant

interface ZennoRioConnectionStates {

    companion object {

        const val ALI_GAME_SESSION = "ali_game_session"

        const val ALI_DISPLAY_SIZE = "ali_display_size"

        const val ALI_REGION_ID = "ali_region_id"

        const val ALI_GAME_VERTICAL = "ali_game_vertical"
    }
}
