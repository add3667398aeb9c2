package ru.evnovel.guestapp.model.network.campaign

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * All fields default to null; GiftConverter requires all but bonusAmount.
 */
data class NWGift(
    @c_2("id")
    val id: String? = null,

    @c_2("settingsId")
    val settingsId: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("imageUrl")
    val imageUrl: String? = null,

    @c_2("smallImageUrl")
    val smallImageUrl: String? = null,

    @c_2("expirationDate")
    val expirationDate: EvnovelDateTime? = null,

    @c_2("bonusAmount")
    val bonusAmount: Int? = null
)
