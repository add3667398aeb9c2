/*
 * Three states of the tips block; only Unavailable carries an id.
 */
package com.redmadrobot.plazius.model.app_logic.order.order_state

import java.io.Serializable

sealed class TipsViewState : Serializable {
    object Available : TipsViewState()
    data class Unavailable(val id: Int) : TipsViewState()
    object Gone : TipsViewState()
}
