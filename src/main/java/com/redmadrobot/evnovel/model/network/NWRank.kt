package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * rankName reads from the key "name", and all fields default to null.
 */
data class NWRank(
    @c_2("name")
    val rankName: String? = null,

    @c_2("bonusPercentage")
    val bonusPercentage: Double? = null,

    @c_2("accumulateToAchieve")
    val accumulateToAchieve: Int? = null,

    @c_2("index")
    val index: Int? = null
)
