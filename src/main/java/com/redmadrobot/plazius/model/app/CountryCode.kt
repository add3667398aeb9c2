package com.redmadrobot.plazius.model.app

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A country a phone number can belong to: its name, ISO code (which also names its flag asset),
 * dialling code and the mask its numbers are typed in.
 */
data class CountryCode(
    @SerializedName("name")
    val name: String,

    @SerializedName("iso")
    val iso: String,

    @SerializedName("phoneCode")
    val phoneCode: String,

    @SerializedName("mask")
    val mask: String
) : Serializable
