/*
 * Describes one rank: its name, bonus percentage, amount to accumulate to reach it, and index; the
 * JSON key name maps to rankName.
 */
package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

data class NWRank(
    @SerializedName("name")
    val rankName: String? = null,

    @SerializedName("bonusPercentage")
    val bonusPercentage: Double? = null,

    @SerializedName("accumulateToAchieve")
    val accumulateToAchieve: Int? = null,

    @SerializedName("index")
    val index: Int? = null
)
