/*
 * Shows one profile row for the saved payment card, a full-width 48 dp row whose layout, default
 * icon and background depend on BuildConfig.X_BUILD. Callers pass a PaymentCard to setCard to show
 * its last four digits and a brand icon, or pass null to hide the number and restore the default
 * icon.
 */
package com.redmadrobot.evnovel.ui.view.profile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.ids.BuildConfig
import app.ids.ViewIds
import extensions.dpToPx
import extensions.gone
import extensions.visible
import com.redmadrobot.plazius.model.app.PaymentCard
import ru.evnovel.client.R

class PaymentCardView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defAttrStyle: Int = 0
) : FrameLayout(context, attr, defAttrStyle) {

    /**
     * Resolved on first access, which happens in init; it is declared above init, so it is ready
     * when inflation reads it.
     */
    private val layoutResId: Int
            by lazy {
        if (BuildConfig.X_BUILD) R.layout.profile_payment_card_view_x
        else R.layout.profile_payment_card_view
    }

    /**
     * Default card icon, which resetCard puts back when there is no card.
     */
    private val profileCardIconId
        get() =
            if (BuildConfig.X_BUILD) R.drawable.ic_profile_card_x
            else R.drawable.ic_profile_card

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(layoutResId,this,true)
        // Height is 48 dp converted to pixels, and width fills the parent.
        setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(48)))
        if (BuildConfig.X_BUILD) setBackgroundResource(R.color.white)
        else setBackgroundResource(R.drawable.default_ripple)

    }

    /**
     * Clears and hides the number, hides the ellipsis view and restores the default icon, which
     * undoes what setCard shows.
     */
    private fun resetCard(view: PaymentCardView){
        view.findViewById<TextView>(ViewIds.profile_payment_card_view_value).setText("")
        view.findViewById<TextView>(ViewIds.profile_payment_card_view_value).gone()
        view.findViewById<TextView>(ViewIds.profile_payment_card_view_elipsize).gone()

        view.findViewById<ImageView>(ViewIds.profile_payment_card_view_icon).setImageResource(view.profileCardIconId)
    }

    fun setCard(card: PaymentCard?){
        if (card != null){
            findViewById<TextView>(ViewIds.profile_payment_card_view_value).setText(card.onlyLastFourNumbers)
            findViewById<TextView>(ViewIds.profile_payment_card_view_value)
                .visible()
            findViewById<TextView>(ViewIds.profile_payment_card_view_elipsize).visible()
            // Only the exact strings MasterCard and VISA change the icon; any other cardType keeps
            // whatever icon was already shown.
            when(card.cardType){
                "MasterCard" ->
                    findViewById<ImageView>(ViewIds.profile_payment_card_view_icon)
                        .setImageResource(R.drawable.mastercard_icon)
                "VISA" ->
                    findViewById<ImageView>(ViewIds.profile_payment_card_view_icon)
                        .setImageResource(R.drawable.visa_card_icon)
            }
        } else {
            resetCard(this)
        }

    }


}
