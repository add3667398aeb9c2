package com.redmadrobot.plazius.dto.check

/**
 * How the bill's sum before bonuses is titled: the plain total or the total with a discount, each
 * with or without the info icon that opens the applied campaigns.
 */
enum class OverallSumType {
    Total,
    TotalWithImage,
    TotalDiscount,
    TotalDiscountWithImage
}
