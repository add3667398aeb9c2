package com.redmadrobot.plazius.model.app

import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode

import java.io.Serializable

import ru.evnovel.guestapp.model.payment.PaymentLimitState

/**
 * Лимиты и ограничения оплаты
 */
data class PaymentLimit (

        /** Код системы оплаты */
        val paymentTypeCode: PaymentTypeCode,

        /** Название системы оплаты */
        val name: String,

        /** Доступность платежной системы для оплаты */
        val state: PaymentLimitState,

        /** Причина ограничения платежной системы для оплаты */
        val stateReason: String?,

        /** Ссылка на изображение платежной системы (лого) */
        val imageUrl: Url?,

        /** Лимит сум - максимальная сумма */
        val maxLimit: Int,

        /** Лимит сум - минимальная сумма */
        val minLimit: Int

): Serializable
