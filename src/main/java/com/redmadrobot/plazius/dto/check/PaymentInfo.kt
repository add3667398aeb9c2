package com.redmadrobot.plazius.dto.check

/**
 * The bill's payment method block: whether it is shown, whether it is shown clear (not blurred),
 * and its content.
 */
data class PaymentInfo(
    val isVisible: Boolean,
    val isBlurred: Boolean,
    val state: PaymentBlockState
)
