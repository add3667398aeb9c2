package com.redmadrobot.plazius.model.app_logic.order.order_state

import java.io.Serializable

/** The promo code button of the check: shown while promo codes can still be entered. */
data class PromocodeButtonState(
    val isAvailable: Boolean
) : Serializable
