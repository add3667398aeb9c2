package ru.evnovel.guestapp.model.network.abonement

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * All fields default to null; AbonementConverter requires each of them.
 */
data class NWAbonement(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("description")
    val description: String? = null,

    @SerializedName("iconImageUrl")
    val iconImageUrl: String? = null,

    @SerializedName("usedItemsCount")
    val usedItemsCount: Long? = null,

    @SerializedName("itemsCount")
    val itemsCount: Long? = null,

    @SerializedName("expirationDate")
    val expirationDate: EvnovelDateTime? = null
)
