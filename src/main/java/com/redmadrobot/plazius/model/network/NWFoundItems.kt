package com.redmadrobot.plazius.model.network

import com.google.gson.annotations.SerializedName as c_2

/**
 * The answer of a text search. Found items come as free-form objects, so each keeps the keys the
 * server sent.
 */
data class NWFoundItems(
    @c_2("data")
    val data: Data? = null
) {
    data class Data(
        @c_2("foundItems")
        val foundItems: List<HashMap<String, Any>>? = null
    )
}
