package com.redmadrobot.plazius.model.network.history.detail

import com.google.gson.annotations.SerializedName as c_2
import ru.evnovel.guestapp.core.model.common.EvnovelDateTime

/**
 * Информация об доставке в заказе
 * @property deliveryDate Дата доставки
 * @property description Описание
 * @property address Адрес доставки
 */
data class NWDeliveryOrderInfo(
    @c_2("deliveryDate")
    val deliveryDate: EvnovelDateTime? = null,
    @c_2("description")
    val description: String? = null,
    @c_2("address")
    val address: String? = null
)
