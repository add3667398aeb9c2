package com.redmadrobot.plazius.model.app

import java.io.Serializable

/** An order as its table sees it while it fills up, and whether it is split between guests. */
data class OrderInfo(
    val order: Order,
    val isSplit: Boolean
) : Serializable
