package com.redmadrobot.plazius.model.network.history

import com.google.gson.annotations.SerializedName

/**
 * The rank a history entry is about; all fields default to null.
 */
data class NWRankHistoryInfo(
    @SerializedName("name")
    val rankName: String? = null,

    @SerializedName("index")
    val index: Int? = null
)
