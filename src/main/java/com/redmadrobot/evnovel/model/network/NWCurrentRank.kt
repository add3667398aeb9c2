package com.redmadrobot.evnovel.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * All fields default to null.
 */
data class NWCurrentRank(
    @c_2("index")
    val index: Int? = null,

    @c_2("accumulated")
    val accumulated: Int? = null,

    @c_2("confirmation")
    val confirmation: NWRankConfirmation? = null
)
