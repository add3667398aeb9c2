package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Статус заказа
 */
enum class OrderStatus {
    /**
     * Заказ
     */
    @c_2("ordering") ORDERING,
    /**
     * В процессе оплаты
     */
    @c_2("payment") PAYMENT,
    /**
     * Оплачен
     */
    @c_2("paid") PAID,

    /**
     * Closed order; the only status listed after PAID.
     */
    @c_2("closed") CLOSED
}
