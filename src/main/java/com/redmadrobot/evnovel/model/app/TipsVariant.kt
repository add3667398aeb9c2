package com.redmadrobot.evnovel.model.app

import java.io.Serializable

/**
 * Вариант оплаты чаемых.
 *
 * [tipsSum] - сумма чаевых.
 * [percentageOfOrderSum] - процент от размера основного заказа который составляет сумма чаемых.
 */
data class TipsVariant(
    val percentageOfOrderSum: Int,
    val tipsSum: Int
) : Serializable
