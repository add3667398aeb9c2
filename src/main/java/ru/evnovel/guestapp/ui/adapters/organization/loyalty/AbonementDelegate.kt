/*
 * Renders an abonement list item as a styled card with a circular progress view, and passes the
 * abonement to the caller when the card is tapped. The predicate matches only AbonementListItem
 * entries. Code in block outside bind finds the views and tints the progress view, none of which
 * depends on the item. bind then copies the item's description, date, image, count and progress
 * into those views.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.graphics.PorterDuff
import android.widget.TextView
import androidx.core.content.ContextCompat
import clicks.bindClick
import app.ids.ViewIds
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.Abonement
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.place.AbonementListItem
import ru.evnovel.guestapp.utils.loadImage
import ru.evnovel.guestapp.utils.recycler.applyCardWidth
import views.applyCardStyle

object AbonementDelegate {

    fun abonementDelegate(
        clickListener: (Abonement) -> Unit
    ): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<AbonementListItem, DisplayableItem>(
            R.layout.item_place_tab_gift,
            { item, _, _ -> item is AbonementListItem },
            block = {
                itemView.applyCardWidth()
                itemView.applyCardStyle()
                itemView.bindClick { clickListener(item.abonement) }

                val progressView = itemView.findViewById<CircleProgressView>(ViewIds.progressView)
                val abonementName = itemView.findViewById<TextView>(ViewIds.abonementName)
                val expirationDate = itemView.findViewById<TextView>(ViewIds.expirationDate)

                with(progressView) {
                    // The stub colour and the SRC_OVER overlay sit outside bind because they do
                    // not depend on the item. The overlay is drawn over whatever image loadImage
                    // later puts into circleImageView.
                    circleStubColor = ContextCompat.getColor(this@adapterDelegate.context, R.color.sberfood_orange)
                    circleImageView.setColorFilter(
                        ContextCompat.getColor(this@adapterDelegate.context, R.color.black_40pc),
                        PorterDuff.Mode.SRC_OVER
                    )
                }

                bind {
                    abonementName.text = item.abonement.description
                    expirationDate.text = item.date
                    progressView.circleImageView.loadImage(item.abonement.abonementImageUrl)
                    // The centre text comes from item.count while the arc comes from
                    // item.progress, so the two values are set independently and need not agree.
                    progressView.setPercentText(item.count)
                    progressView.progressPercent = item.progress
                }
            }
        )
    }
}
