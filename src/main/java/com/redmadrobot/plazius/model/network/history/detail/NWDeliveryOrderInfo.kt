package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * Информация об доставке в заказе
 * @property deliveryDate Дата доставки
 * @property description Описание
 * @property address Адрес доставки
 */
data class NWDeliveryOrderInfo(
    @SerializedName("deliveryDate")
    val deliveryDate: EvnovelDateTime? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("address")
    val address: String? = null
)
