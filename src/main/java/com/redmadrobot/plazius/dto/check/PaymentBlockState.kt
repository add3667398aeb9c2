package com.redmadrobot.plazius.dto.check

import androidx.annotation.DrawableRes

/**
 * What the bill's payment method block shows.
 */
sealed class PaymentBlockState {

    /** Nothing chosen yet: the stub is shown. */
    object Stub : PaymentBlockState()

    /** The chosen method: its text and icon. */
    data class Content(val text: String?, @DrawableRes val imageRes: Int?) : PaymentBlockState()

    /** The payment limit: only its sum, with no icon. */
    data class Limit(val sum: String?) : PaymentBlockState()
}
