/*
 * Order states as Gson reads and writes them: each constant maps to a lowercase JSON string, for
 * example "paid" to PAID.
 */
package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Статус заказа
 */
enum class OrderStatus {
    /**
     * Заказ
     */
    @SerializedName("ordering") ORDERING,
    /**
     * В процессе оплаты
     */
    @SerializedName("payment") PAYMENT,
    /**
     * Оплачен
     */
    @SerializedName("paid") PAID,

    @SerializedName("closed") CLOSED
}
