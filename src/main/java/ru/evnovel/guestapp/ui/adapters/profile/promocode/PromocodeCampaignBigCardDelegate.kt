/*
 * Shows a large promo-code campaign card in a RecyclerView and routes taps back to two
 * caller-supplied callbacks: one for the whole card and one for the activate button. The delegate
 * inflates the card layout and wraps it in the inner CampaignItemViewHolder, which looks up its
 * child views once when created. On each bind the holder fills in the title, place name, optional
 * end date, place logo, campaign image, click handlers and activation state. On recycling, the
 * delegate forwards to the holder, which cancels the campaign image load before calling the base
 * class.
 */
package ru.evnovel.guestapp.ui.adapters.profile.promocode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import app.rx.ContextUtils
import app.rx.OrganizationLogoTarget
import utils.ViewUtils

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.view.circle.CircleImageView

import com.bumptech.glide.Glide

import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.activity.marketing_campaign.getMarketingCampaignDatesText
import ru.evnovel.guestapp.ui.view.campaign.promocodes.CampaignActivatePromocodeStateView
import ru.evnovel.guestapp.ui_data.promocode.PromocodeCampaignListItem

import clicks.ClickBinder

class PromocodeCampaignBigCardDelegate(
    private val onClickListener: (PromocodeCampaignListItem) -> Unit,
    private val onActivateClickListener: (PromocodeCampaignListItem) -> Unit,
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PromocodeCampaignListItem


    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_promocode_campaign_big, parent, false)
        return CampaignItemViewHolder(view)
    }

    /**
     * This cast holds because onCreateViewHolder only ever creates CampaignItemViewHolder, a
     * BaseViewHolder subclass.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BaseViewHolder).onViewRecycled()
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as PromocodeCampaignListItem
        (holder as CampaignItemViewHolder).bind(item)
    }

    /**
     * The class is declared inner so that bind can reach the delegate's two listener properties.
     */
    inner class CampaignItemViewHolder(view: View) : BaseViewHolder(view) {

        /**
         * These view lookups run once per holder at creation, so repeated binds reuse the cached
         * references.
         */
        private val campaignTitle = itemView.findViewById<TextView>(ViewIds.promocodeCampaignTitle)
        private val placeName = itemView.findViewById<TextView>(ViewIds.promocodeCampaignPlaceName)
        private val campaignPlaceImage = itemView.findViewById<CircleImageView>(ViewIds.promocodeCampaignPlaceLogo)
        private val campaignImage = itemView.findViewById<ImageView>(ViewIds.promocodeCampaignImage)
        private val campaignToDate = itemView.findViewById<TextView>(ViewIds.promocodeCampaignToDate)
        private val activateStateView = itemView.findViewById<CampaignActivatePromocodeStateView>(ViewIds.promocodeCampaignActivateStateView)


        fun bind(item: PromocodeCampaignListItem) {
            campaignTitle.text = item.marketingCampaign.name
            placeName.text = item.place.name

            // The date view is hidden when the campaign has no end date. Its text is still
            // assigned on the next line in either case.
            ViewUtils.setVisible(campaignToDate, item.marketingCampaign.to != null)
            campaignToDate.text =
                getMarketingCampaignDatesText(itemView.context, item.marketingCampaign.to)
            // The logo is loaded as a bitmap into an OrganizationLogoTarget built with the
            // campaign place image view and a dimension resource. That target, rather than the
            // view itself, receives the result.
            Glide.with(itemView.context)
                .load(item.place.logoUrl ?: "")
                .asBitmap()
                .diskCacheStrategy(ContextUtils.imageOptions())
                .into(
                    OrganizationLogoTarget(
                        campaignPlaceImage,
                        R.dimen.organization_logo_normal_x_feed
                    )
                )

            // Placeholder drawable shown until the campaign image is loaded
            Glide.with(itemView.context)
                .load(item.marketingCampaign.imageUrl?.value)
                .placeholder(2131230940)
                .diskCacheStrategy(ContextUtils.imageOptions())
                .into(campaignImage)

            ContextUtils.applyItemLayout(itemView)
            // Clicks are debounced to ignore repeated taps in quick succession
            itemView.setOnClickListener {
                ClickBinder.debounce(TOUCH_FREEZE_TIME) {
                    onClickListener.invoke(item)
                }
            }

            // The activate button is also rebound on every bind and debounced with the same
            // TOUCH_FREEZE_TIME value as the card tap.
            activateStateView.setOnActivateButtonClick {
                ClickBinder.debounce(TOUCH_FREEZE_TIME) {
                    onActivateClickListener.invoke(item)
                }
            }

            // The state view receives the item's activation state on every bind, so a recycled
            // card does not keep the previous campaign's state.
            activateStateView.setState(item.activatitonState)
        }

        override fun onViewRecycled() {
            // Clearing cancels any pending campaign image request for this view, so a late result
            // cannot land in a holder already reused for another item.
            Glide.clear(campaignImage)
            super.onViewRecycled()
        }
    }

    companion object {
        /**
         * This value is passed to ClickBinder.debounce for both the card and activate-button taps.
         */
        private const val TOUCH_FREEZE_TIME = 300L
    }

}
