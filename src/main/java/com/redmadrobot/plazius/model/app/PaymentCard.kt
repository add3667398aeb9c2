package com.redmadrobot.plazius.model.app

import java.io.Serializable

/**
 * A bank card bound to the user. [description] is the masked number as the bank shows it (for
 * example "5469 38** **** 1234"); [cardType] is the payment system as named by the bank ("VISA",
 * "MasterCard").
 */
data class PaymentCard(
    val id: String,
    val description: String,
    val cardType: String?
) : Serializable {

    /** The last four digits of the masked number. */
    val onlyLastFourNumbers: String
        get() = description.filter(Char::isDigit).takeLast(4)
}
