package com.redmadrobot.plazius.model.network.base

import com.google.gson.annotations.SerializedName as c_2

/**
 * The envelope many answers come in: the payload under "data", absent when there is none.
 */
data class NWDataResponse<T>(
    @c_2("data")
    val data: T? = null
)
