package ru.evnovel.guestapp.model.network.abonement

import com.google.gson.annotations.SerializedName

/**
 * The guest's abonements at a place.
 */
data class NWAbonementsData(
    @SerializedName("abonnements")
    val abonnements: List<NWAbonement?>? = null
)
