package com.redmadrobot.plazius.dto.check

import com.redmadrobot.evnovel.model.app.TipsVariant
import com.redmadrobot.plazius.model.app_logic.order.order_state.TipsViewState

/**
 * The bill's tips block: its state, the preset variants, the waiter's name and the picker's
 * starting position (3 is the custom sum).
 */
data class TipsData(
    val state: TipsViewState,
    val tips: List<TipsVariant>,
    val waiterName: String?,
    val initPosition: Int
)

/** The position the tips picker starts at; 3 is the custom sum. */
fun TipsData.retryLimit(): Int = initPosition
