package com.redmadrobot.evnovel.model.app

import java.io.Serializable

/**
 * Информация об оплате чаевых.
 *
 * [minLimit] - нижний лимит оплаты чаевых.
 * [maxLimit] - верхний лимит оплаты чаевых.
 * [defaultVariantIndex] - индекс стандартного варианта оплаты чаевых из [variants].
 */
data class TipsInfo(
    val variants: List<TipsVariant>,
    val defaultVariantIndex: Int,
    val maxLimit: Int,
    val minLimit: Int
) : Serializable
