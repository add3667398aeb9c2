/*
 * Renders a coupon list item as a styled card showing balance, name and expiry date, and passes
 * the coupon to the given listener when the card is tapped. Only CouponListItem entries match the
 * predicate. View lookups and card styling happen in block outside bind, and bind fills the three
 * TextViews from the current item.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.widget.TextView
import clicks.bindClick
import app.ids.ViewIds
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Coupon
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.place.CouponListItem
import ru.evnovel.guestapp.utils.recycler.applyCardWidth
import views.applyCardStyle

object CouponDelegate {

    fun couponDelegate(
        clickListener: (Coupon) -> Unit
    ): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<CouponListItem, DisplayableItem>(
            R.layout.item_place_tab_coupon,
            { item, _, _ -> item is CouponListItem },
            block = {
                itemView.applyCardWidth()
                itemView.applyCardStyle()
                itemView.bindClick { clickListener(item.coupon) }

                val couponBalance = itemView.findViewById<TextView>(ViewIds.couponBalance)
                val couponName = itemView.findViewById<TextView>(ViewIds.couponName)
                val couponExpirationDate =
                    itemView.findViewById<TextView>(ViewIds.couponExpirationDate)

                bind {
                    // Balance and date come from the list item itself, already in display form,
                    // while only the name is read from item.coupon.
                    couponBalance.text = item.balance
                    couponName.text = item.coupon.name
                    couponExpirationDate.text = item.date
                }
            }
        )
    }
}
