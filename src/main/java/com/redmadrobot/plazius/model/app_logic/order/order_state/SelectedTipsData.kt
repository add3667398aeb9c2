package com.redmadrobot.plazius.model.app_logic.order.order_state

import java.io.Serializable

/** The tips the guest chose: one of the offered variants by position, or an own amount. */
sealed class SelectedTipsData : Serializable {
    data class Predefined(val position: Int) : SelectedTipsData()
    data class Custom(val sum: Int) : SelectedTipsData()
}
