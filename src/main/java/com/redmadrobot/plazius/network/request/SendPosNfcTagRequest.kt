package com.redmadrobot.plazius.network.request

import com.google.gson.annotations.SerializedName

/** Sends the text of an NFC tag read at a cash desk. */
data class SendPosNfcTagRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("tagText") val tagText: String
)
