/*
 * Shows promocode campaigns as small cards in a RecyclerView, as one delegate that the adapter
 * picks when isForViewType finds a PromocodeCampaign at a position. onCreateViewHolder inflates
 * the card layout into a CampaignItemViewHolder. onBindViewHolder casts the item and holder and
 * calls bind, which fills the name, image and end date and routes taps to the constructor's
 * listener through ClickBinder.debounce. When a card is recycled, onViewRecycled clears its image
 * load before the base holder's own cleanup runs.
 */
package ru.evnovel.guestapp.ui.adapters.profile.wallets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import app.rx.ContextUtils
import utils.ViewUtils

import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import com.bumptech.glide.Glide

import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.marketing_campaign.getMarketingCampaignDatesText

import clicks.ClickBinder

class PromocodeCampaignDelegate(
    private val onClickListener: (campaign: PromocodeCampaign) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is PromocodeCampaign
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Reads the item at the position argument, and
        // casts it as isForViewType already checked.
        val campaign = items[position] as PromocodeCampaign
        (holder as CampaignItemViewHolder).bind(campaign)
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches holder views itself; the parent is
        // passed only so the layout's params resolve.
        val view = layoutInflater.inflate(R.layout.item_promocode_campaign_small, parent, false)

        return CampaignItemViewHolder(view)
    }

    /**
     * The cast requires every holder given to this delegate to extend BaseViewHolder, which
     * CampaignItemViewHolder does.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder).onViewRecycled()
    }

    inner class CampaignItemViewHolder(view: View) : BaseViewHolder(view) {

        private val campaignTitle: TextView = view.findViewById(ViewIds.promocode_campaign_title)
        private val campaignToDate: TextView = view.findViewById(ViewIds.promocode_campaign_to_date)
        private val campaignImage: ImageView = view.findViewById(ViewIds.promocode_campaign_image)

        init {
            ContextUtils.applyItemLayout(itemView)
        }

        fun bind(item: PromocodeCampaign) {
            campaignTitle.text = item.marketingCampaign.name

            // A null imageUrl gives Glide a null model, so the card keeps a placeholder instead of
            // an image.
            Glide.with(itemView.context)
                .load(item.marketingCampaign.imageUrl?.value)
                .placeholder(R.drawable.placeholder_category_grey)
                .apply(ContextUtils.imageRequestOptions())
                .into(campaignImage)

            // The date view is hidden when there is no end date, but its text is still set below
            // with the null value.
            ViewUtils.setVisible(campaignToDate, item.marketingCampaign.to != null)
            campaignToDate.text = getMarketingCampaignDatesText(
                itemView.context,
                item.marketingCampaign.to
            )

            // Debounce repeated taps before notifying the listener
            itemView.setOnClickListener {
                // The listener is set again on every bind, so a tap reports the item most recently
                // bound to this reused holder.
                ClickBinder.debounce(TOUCH_FREEZE_TIME) {
                    onClickListener(item)
                }
            }
        }

        override fun onViewRecycled() {
            // Cancels any pending load so that a late image from the previous item cannot appear
            // after the holder is reused.
            Glide.clear(campaignImage)

            super.onViewRecycled()
        }
    }

    companion object {
        /**
         * Passed to ClickBinder.debounce for every card's tap.
         */
        private const val TOUCH_FREEZE_TIME = 300L
    }
}
