package com.redmadrobot.plazius.model.network.base

import com.google.gson.annotations.SerializedName

/**
 * The envelope many answers come in: the payload under "data". Callers read it as present; an
 * answer without it still parses (Gson leaves it null), so [unwrapData] checks it.
 */
data class NWDataResponse<T>(
    @SerializedName("data")
    val data: T
)
