/*
 * Shows one payment card: the layout is inflated into this view on construction, then
 * showCardNumber fills the last-four-digits text and the brand icon from a card that may be null.
 */
package ru.evnovel.guestapp.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.redmadrobot.plazius.model.app.PaymentCard
import kotlinx.android.synthetic.main.profile_payment_card_view_x.view.*
import ru.evnovel.client.R

class PaymentCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.profile_payment_card_view_x, this, true)
    }

    fun showCardNumber(card: PaymentCard?) {
        onlyLastFourDigits.text = card?.onlyLastFourNumbers

        // The brand match is exact and case-sensitive, so a null card or any other type string,
        // such as "visa", gets the generic card icon.
        cardImageType.setImageResource(
            when (card?.cardType) {
                "VISA" -> R.drawable.ic_card_visa
                "MasterCard" -> R.drawable.ic_card_mastercard
                else -> R.drawable.ic_profile_card_x
            }
        )
    }
}
