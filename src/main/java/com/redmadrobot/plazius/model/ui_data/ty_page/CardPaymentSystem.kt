/*
 * Maps a payment card's type string to a card system and its icon resource.
 */
package com.redmadrobot.plazius.model.ui_data.ty_page

import androidx.annotation.DrawableRes
import com.redmadrobot.plazius.model.app.PaymentCard
import ru.evnovel.client.R.drawable as AppDrawables

enum class CardPaymentSystem(
    @DrawableRes val iconRes: Int
) {
    Mastercard(AppDrawables.ic_mastercard),
    Visa(AppDrawables.ic_visa),
    /**
     * Carries icon id 0 and is the fallback for unrecognised card types.
     */
    Undefined(0);

    companion object {
        /**
         * Matching is exact and case-sensitive: only "MasterCard" and "VISA" are recognised, so
         * "Visa" yields Undefined.
         */
        fun from(paymentCard: PaymentCard): CardPaymentSystem {
            return when (paymentCard.cardType) {
                "MasterCard" -> Mastercard
                "VISA" -> Visa
                else -> Undefined
            }
        }
    }
}
