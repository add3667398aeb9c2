package com.redmadrobot.plazius.model.enum_to_splitt

import com.google.gson.annotations.SerializedName

/**
 * Типы оплаты
 */
enum class PaymentTypeCode {
    /**
     * Оплата картой
     */
    @SerializedName("Evnovel.Card") EVNOVEL_CARD,
    /**
     * Оплата GooglePay
     */
    @SerializedName("Evnovel.GooglePay") EVNOVEL_GPAY,
    /**
     * Оплата бонусами Плазиус
     */
    @SerializedName("Evnovel.Bonus") EVNOVEL_BONUS,
    /**
     * Оплата бонусами Спасибо
     */
    @SerializedName("Spasibo.Bonus") SPASIBO_BONUS,
    /**
     * Оплата наличными
     */
    @SerializedName("Cash") CASH,
    /**
     * The only entry without an annotated string, so no annotated value maps to it.
     */
    UNKNOWN
}
