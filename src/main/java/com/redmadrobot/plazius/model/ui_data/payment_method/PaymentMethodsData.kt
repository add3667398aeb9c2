/*
 * Serializable wrapper that carries a list of PaymentTypeData entries as one value.
 */
package com.redmadrobot.plazius.model.ui_data.payment_method

import java.io.Serializable

data class PaymentMethodsData(
    val list: List<PaymentTypeData>
) : Serializable
