package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName as c_2

/**
 * Типы оплаты
 */
enum class PaymentTypeCode {
    /**
     * Оплата картой
     */
    @c_2("Evnovel.Card") EVNOVEL_CARD,
    /**
     * Оплата GooglePay
     */
    @c_2("Evnovel.GooglePay") EVNOVEL_GPAY,
    /**
     * Оплата бонусами Плазиус
     */
    @c_2("Evnovel.Bonus") EVNOVEL_BONUS,
    /**
     * Оплата бонусами Спасибо
     */
    @c_2("Spasibo.Bonus") SPASIBO_BONUS,
    /**
     * Оплата наличными
     */
    @c_2("Cash") CASH,
    /**
     * The only entry without an annotated string, so no annotated value maps to it.
     */
    UNKNOWN
}
