/*
 * Serializable payment method entry, where description defaults to null and selected defaults to
 * false unless given.
 */
package com.redmadrobot.plazius.model.ui_data.payment_method

import com.redmadrobot.plazius.model.app.PaymentMethod
import java.io.Serializable

data class PaymentTypeData(
    val paymentMethod: PaymentMethod,
    val description: String? = null,
    val selected: Boolean = false
) : Serializable
