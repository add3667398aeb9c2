package ru.evnovel.guestapp.model.network.abonement

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * All fields default to null; AbonementConverter requires each of them.
 */
data class NWAbonement(
    @c_2("id")
    val id: String? = null,

    @c_2("name")
    val name: String? = null,

    @c_2("description")
    val description: String? = null,

    @c_2("iconImageUrl")
    val iconImageUrl: String? = null,

    @c_2("usedItemsCount")
    val usedItemsCount: Long? = null,

    @c_2("itemsCount")
    val itemsCount: Long? = null,

    @c_2("expirationDate")
    val expirationDate: EvnovelDateTime? = null
)
