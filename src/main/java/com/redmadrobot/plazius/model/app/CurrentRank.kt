package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * The guest's rank at a place: its [index] among the place's ranks, the sum [accumulated] toward
 * the next one and, if the rank must be confirmed, what confirming it takes.
 */
data class CurrentRank(
    val index: Int,
    val accumulated: Int,
    val confirmation: RankConfirmation?
) : Serializable
