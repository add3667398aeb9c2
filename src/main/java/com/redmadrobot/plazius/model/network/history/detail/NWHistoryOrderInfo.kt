package com.redmadrobot.plazius.model.network.history.detail

import com.redmadrobot.evnovel.model.network.NWOrder
import com.redmadrobot.plazius.model.network.history.NWHistoryItem
import com.google.gson.annotations.SerializedName as c_2

/**
 * Информация о заказе
 * @property order Информация о самом заказе
 * @property isSplit Делится ли заказ на несколько
 * @property deliveryInfo Информация о доставке
 * @property preOrderInfo Информация о предзаказе
 * @property transactions Список транзакций по заказу
 */
data class NWHistoryOrderInfo(
    @c_2("order")
    val order: NWOrder? = null,
    @c_2("isSplit")
    val isSplit: Boolean? = null,
    @c_2("deliveryInfo")
    val deliveryInfo: NWDeliveryOrderInfo? = null,
    @c_2("preorderInfo")
    val preOrderInfo: NWPreorderOrderInfo? = null,
    @c_2("transactions")
    val transactions: List<NWHistoryItem>? = null
)
