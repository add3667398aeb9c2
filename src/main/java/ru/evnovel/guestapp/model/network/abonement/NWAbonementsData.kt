package ru.evnovel.guestapp.model.network.abonement

import com.google.gson.annotations.SerializedName as c_2

/**
 * The guest's abonements at a place.
 */
data class NWAbonementsData(
    @c_2("abonnements")
    val abonnements: List<NWAbonement?>? = null
)
