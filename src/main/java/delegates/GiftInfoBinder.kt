package delegates

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.ids.ViewIds
import app.rx.CurrentCurrencyProvider
import app.rx.PriceFormatter
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftStatus
import org.joda.time.format.DateTimeFormat
import ru.evnovel.client.R
import utils.ViewUtils

/**
 * Fills the gift part of a gift screen ([view] holds the views of layout_gift_info) with a gift
 * the guest holds: its title (the bonus amount for a bonus gift), its text, its state or the date
 * it can be received until, how to receive it, and the way to the places it can be received at,
 * offered only while the gift is active; a tap there calls [onShowPlacesClick].
 */
fun bindGiftInfo(context: Context, view: View, gift: Gift, onShowPlacesClick: () -> Unit) {
    view.findViewById<TextView>(ViewIds.gift_info_title).text = gift.chosenGift.bonus
        ?.let {
            context.getString(
                R.string.gift_bonuses_title,
                PriceFormatter.format(it.value, CurrentCurrencyProvider.currentCurrency())
            )
        }
        ?: context.getString(R.string.gift_present_title)
    view.findViewById<TextView>(ViewIds.gift_info_description).text = gift.chosenGift.giftDescription

    view.findViewById<TextView>(ViewIds.gift_accessibility_info).apply {
        text = when (gift.status) {
            GiftStatus.Received -> context.getString(R.string.gift_received)
            GiftStatus.Expired -> context.getString(R.string.gift_expired)
            GiftStatus.Active -> context.getString(
                R.string.gift_is_active_until_template,
                DateTimeFormat.forPattern("dd MMMM").print(gift.expirationDate.value)
            )
        }
        // Selected marks a gift that can no longer be received.
        isSelected = gift.status == GiftStatus.Expired
        ViewUtils.show(this)
    }

    // The hint shows for active gifts that are not bonuses, and for expired gifts.
    val receivingInfo = when {
        gift.status == GiftStatus.Active && gift.chosenGift.bonus == null -> context.getString(R.string.gift_how_to_get)
        gift.status == GiftStatus.Expired -> context.getString(R.string.gift_how_to_get_expired)
        else -> null
    }
    view.findViewById<TextView>(ViewIds.gift_info_how_to_get).apply {
        ViewUtils.setVisible(this, receivingInfo != null)
        text = receivingInfo
    }

    ViewUtils.setVisible(view.findViewById<Group>(ViewIds.gift_info_show_places_group), gift.status == GiftStatus.Active)
    view.findViewById<TextView>(ViewIds.gift_info_show_places).setOnClickListener { onShowPlacesClick() }
}
