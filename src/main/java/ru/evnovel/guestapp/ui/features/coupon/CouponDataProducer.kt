/*
 * Builds the multi-line expiration text for a coupon. Each expiration becomes one line from a
 * string template filled with the formatted amount and the date. Two expirations give two lines
 * joined by one newline with no trailing newline, and an empty list gives an empty string.
 */
package ru.evnovel.guestapp.ui.features.coupon

import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Coupon
import app.rx.PriceFormatter.format
import app.rx.CurrentCurrencyProvider.currentCurrency

object CouponDataProducer {

    private const val DATE_FORMAT = "dd MMMM yyyy"

    /**
     * The amount is formatted in whatever currency is current at call time, and the date is
     * formatted with DATE_FORMAT.
     */
    fun produceExpirationDates(coupon: Coupon, resourceManager: ResourceManager): String =
        coupon.expirations.joinToString(
            separator = "\n",
            transform = {
                resourceManager.getString(
                    R.string.coupon_expiration_date_template,
                    format(it.amount, currentCurrency()),
                    it.date.value.toString(DATE_FORMAT)
                )
            })

}
