/*
 * Builds three RecyclerView adapter delegates that inflate the same gift card layout and fill it
 * from different item types: a single gift, a group of gifts, and a stamp-collecting campaign.
 * Each delegate does its setup once per view holder, then writes the current item's data in its
 * bind block on every rebind. Setup covers card width, status bar adjustment, the click handler
 * and the view lookups. Gift and group cards always draw a full progress ring, while the campaign
 * card draws real stamp progress.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.widget.TextView
import androidx.core.content.ContextCompat
import gift.GiftProgressItemWithCampaign
import clicks.bindClick
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView
import app.ids.ViewIds
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.model.gift.Gift
import ru.evnovel.guestapp.core.model.gift.GiftGroup
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.place.GiftGroupListItem
import ru.evnovel.guestapp.ui_data.place.GiftListItem
import ru.evnovel.guestapp.utils.recycler.applyCardWidth
import views.adjustForStatusBar

object GiftDelegate {

    fun giftDelegate(
        clickListener: (Gift) -> Unit,
        fullWidth: Boolean = false
    ): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<GiftListItem, DisplayableItem>(R.layout.item_place_tab_gift) {
            // When fullWidth is true, applyCardWidth is skipped and the card keeps the width the
            // layout gives it.
            if (!fullWidth) {
                itemView.applyCardWidth()
            }
            itemView.adjustForStatusBar()

            // The lambda reads item when the click happens, so it reports whatever gift is bound
            // at that moment, not the one bound when the holder was created.
            itemView.bindClick { clickListener(item.gift) }

            val progressView = itemView.findViewById<CircleProgressView>(ViewIds.progressView)
            val giftName = itemView.findViewById<TextView>(ViewIds.giftName)
            val expirationDate = itemView.findViewById<TextView>(ViewIds.expirationDate)

            bind {
                giftName.text = item.gift.name
                expirationDate.text = item.date

                progressView.circleImageView.setImageDrawable(item.image)

                progressView.setPercentText(item.progressPercent)
                // The ring is always drawn full here, and the progress value appears only as text.
                progressView.progressPercent = 100f
            }
        }
    }

    fun giftGroupDelegate(
        clickListener: (GiftGroup) -> Unit
    ): AdapterDelegate<DisplayableItem> =
        adapterDelegate<GiftGroupListItem, DisplayableItem>(R.layout.item_place_tab_gift) {
            itemView.applyCardWidth()
            itemView.adjustForStatusBar()

            itemView.bindClick { clickListener(item.giftGroup) }

            val progressView = itemView.findViewById<CircleProgressView>(ViewIds.progressView)
            val giftName = itemView.findViewById<TextView>(ViewIds.giftName)
            val expirationDate = itemView.findViewById<TextView>(ViewIds.expirationDate)

            // Counter mode is switched on once per holder because every group card uses it.
            progressView.showCounter()

            bind {
                giftName.text = item.giftGroup.name
                expirationDate.text = item.date

                progressView.circleImageView.setImageDrawable(item.image)

                // The counter shows how many gifts the group holds, for example three gifts give
                // "3".
                progressView.setCounterText(item.giftGroup.gifts.size.toString())
                progressView.progressPercent = 100f
            }
        }

    fun giftWithCampaignDelegate(
        clickListener: (MarketingCampaign) -> Unit
    ): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<GiftProgressItemWithCampaign, DisplayableItem>(R.layout.item_place_tab_gift) {
            itemView.applyCardWidth()
            itemView.adjustForStatusBar()

            itemView.bindClick { clickListener(item.campaign) }

            val progressView = itemView.findViewById<CircleProgressView>(ViewIds.progressView)
            val giftName = itemView.findViewById<TextView>(ViewIds.giftName)
            // In the campaign card, the view looked up as expirationDate shows the stamp count
            // text instead.
            val description = itemView.findViewById<TextView>(ViewIds.expirationDate)

            // The text colour does not depend on the item, so it is set once per holder rather
            // than on each bind.
            progressView.percentTextView.setTextColor(ContextCompat.getColor(context, R.color.sberfood_orange))

            bind {
                giftName.text = item.campaign.name

                description.text = context.getString(
                    R.string.stamps_template,
                    item.stampsCollected,
                    item.stampsTotal
                )

                // Collected over total as a percentage, for example 3 of 10 stamps gives 30f.
                val progressPercent = item.stampsCollected.toFloat() / item.stampsTotal * 100
                // Progress beyond a full circle wraps around
                val percentInCircle = if (progressPercent > 100f) {
                    progressPercent % 100
                } else {
                    progressPercent
                }
                progressView.progressPercent = percentInCircle

                // The text shows the raw number of stamps collected, not the percentage, so 15
                // collected shows "15" even when the ring is at 50.
                progressView.setPercentText(item.stampsCollected.toString())
            }
        }
    }
}
