package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.app_logic.order.OrderType

import java.io.Serializable

import collections.CollectionUtils
import com.redmadrobot.evnovel.model.app.TipsInfo

/**
 * Ответ на запрос с данными для оплаты
 */
data class PaymentDataResponse (

        /** Заказ */
        val order: Order,

        /** Сохраненные карты */
        val cards: List<PaymentCard>?,

        /** Список платежных систем с доступностью оплаты */
        val limits: List<PaymentLimit>,

        /** Информация о чаевых */
        val tipsInfo: TipsInfo?,

        /** Тип заказа */
        val orderType: OrderType,

        /** Требуется подтверждение оплаты наличными */
        val isCashPaymentVerification: Boolean
): Serializable {

    /** Карта для оплаты, может быть null */
    fun getPaymentCard(): PaymentCard? = cards?.let { CollectionUtils.elementOrNull(it) }
}
