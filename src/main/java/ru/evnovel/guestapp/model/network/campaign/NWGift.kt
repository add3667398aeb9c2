package ru.evnovel.guestapp.model.network.campaign

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * All fields default to null; GiftConverter requires all but bonusAmount.
 */
data class NWGift(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("settingsId")
    val settingsId: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("imageUrl")
    val imageUrl: String? = null,

    @SerializedName("smallImageUrl")
    val smallImageUrl: String? = null,

    @SerializedName("expirationDate")
    val expirationDate: EvnovelDateTime? = null,

    @SerializedName("bonusAmount")
    val bonusAmount: Int? = null
)
