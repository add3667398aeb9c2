package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName as c_2

/**
 * The rank a history entry is about; all fields default to null.
 */
data class NWRankHistoryInfo(
    @c_2("name")
    val rankName: String? = null,

    @c_2("index")
    val index: Int? = null
)
