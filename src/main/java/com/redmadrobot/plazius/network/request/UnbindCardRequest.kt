package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Unbinds a card from the guest. */
data class UnbindCardRequest(
    @SerializedName("cardId") val cardId: String?
)
