package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null.
 */
data class NWCurrentRank(
    @SerializedName("index")
    val index: Int? = null,

    @SerializedName("accumulated")
    val accumulated: Int? = null,

    @SerializedName("confirmation")
    val confirmation: NWRankConfirmation? = null
)
