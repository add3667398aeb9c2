package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Starts binding a card; the bank returns the guest to resultUrl when done. */
data class BindCardRequest(
    @SerializedName("resultUrl") val resultUrl: String,
    @SerializedName("organizationId") val organizationId: String?
)
