package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName

/**
 * The answer of a text search. Found items come as free-form objects, so each keeps the keys the
 * server sent.
 */
data class NWFoundItems(
    @SerializedName("data")
    val data: Data? = null
) {
    data class Data(
        @SerializedName("foundItems")
        val foundItems: List<HashMap<String, Any>>? = null
    )
}
