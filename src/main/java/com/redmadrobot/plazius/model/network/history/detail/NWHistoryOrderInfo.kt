package com.redmadrobot.plazius.model.network.history.detail

import com.redmadrobot.evnovel.model.network.NWOrder
import com.redmadrobot.plazius.model.network.history.NWHistoryItem
import com.google.gson.annotations.SerializedName

/**
 * Информация о заказе
 * @property order Информация о самом заказе
 * @property isSplit Делится ли заказ на несколько
 * @property deliveryInfo Информация о доставке
 * @property preOrderInfo Информация о предзаказе
 * @property transactions Список транзакций по заказу
 */
data class NWHistoryOrderInfo(
    @SerializedName("order")
    val order: NWOrder? = null,
    @SerializedName("isSplit")
    val isSplit: Boolean? = null,
    @SerializedName("deliveryInfo")
    val deliveryInfo: NWDeliveryOrderInfo? = null,
    @SerializedName("preorderInfo")
    val preOrderInfo: NWPreorderOrderInfo? = null,
    @SerializedName("transactions")
    val transactions: List<NWHistoryItem>? = null
)
