package app.validation

import ru.evnovel.client.R.drawable as AppDrawables

/**
 * The icons of the payment types shown on the check.
 */
object DrawableRes {
    val google_pay: Int = AppDrawables.ic_google_pay
    val visa: Int = AppDrawables.ic_visa
    val mastercard: Int = AppDrawables.ic_mastercard
}
