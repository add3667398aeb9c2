package com.redmadrobot.plazius.model.app

/**
 * Платежный код
 */
data class PaymentCode (

        /** Код */
        val code: Int,

        /** Время отображения кода, в секундах */
        val ttlSeconds: Int
)
