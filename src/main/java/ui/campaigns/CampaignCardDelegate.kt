/*
 * Binds campaign cards in a RecyclerView adapter: it claims items that are
 * MarketingCampaignWithOrganization, inflates the list item layout, and fills the image, the
 * title, an optional organization logo and a date line. Tapping a card hands the bound item to the
 * caller's listener.
 */
package ui.campaigns

import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import app.rx.OrganizationLogoTarget
import app.rx.hide
import extensions.show
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.app.MarketingCampaignWithOrganizationSafe
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import com.bumptech.glide.Glide
import org.joda.time.DateTime
import ru.evnovel.client.R

/**
 * showOrganizationLogo applies to every card of this delegate; a logo appears only where it is
 * true and the organization has a logo URL.
 */
class CampaignCardDelegate(
    private val showOrganizationLogo: Boolean, private val clickListener: (MarketingCampaignWithOrganizationSafe) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is MarketingCampaignWithOrganization
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as MarketingCampaignWithOrganizationSafe
        val view = holder.itemView
        val campaign = item.marketingCampaign

        // The campaign image is loaded on every bind, so a recycled view does not keep the
        // previous card's picture.
        Glide.with(view.context)
            .load(campaign.imageUrl?.value ?: "")
            .asBitmap()
            .placeholder(2131230940)
            .error(2131230940)
            .into(view.findViewById<ImageView>(ViewIds.campaignImage))

        view.findViewById<TextView>(ViewIds.campaignTitle).text = campaign.name

        // The listener is set again on each bind, so a recycled view reports its current item.
        view.setOnClickListener { clickListener(item) }

        // Organization logo
        val avatarUrl = item.organization.logoImageUrl?.value
        // Both branches set visibility, which a recycled holder needs so that it does not show a
        // stale logo.
        if (showOrganizationLogo && avatarUrl != null) {
            view.findViewById<ImageView>(ViewIds.campaignOrganizationImage).show()

            Glide.with(view.context)
                .load(avatarUrl)
                .asBitmap()
                .into(
                    OrganizationLogoTarget(
                        view.findViewById<ImageView>(ViewIds.campaignOrganizationImage),
                        R.dimen.organization_logo_big
                    )
                )
        } else {
            view.findViewById<ImageView>(ViewIds.campaignOrganizationImage).hide()
        }
        // When the start date is missing, the elvis clears the date text and returns from
        // onBindViewHolder; a missing end date still shows the start part.
        bindDateRange(
            view.findViewById<TextView>(ViewIds.campaignDate),
            campaign.from?.value ?: return view.findViewById<TextView>(ViewIds.campaignDate).setText(""),
            campaign.to?.value)

    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.activity_campaigns_list_item_layout, parent, false)
        return CampaignViewHolder(view)
    }

    private fun bindDateRange(view: TextView?, fromDate: DateTime, toDate: DateTime?) {
        val context = view!!.context
        // The from string is always present, and the to string is appended only when toDate is
        // set, so an open-ended campaign shows just its start.
        view.text = "${context.getString(R.string.campaigns_card_from_date, formatDate(fromDate).toString())}${
        if(toDate == null) ""
        else context.getString(R.string.campaigns_card_to_date, formatDate(toDate).toString())
        }"
    }

    private fun formatDate(date: DateTime): CharSequence {
        // Gives a two-digit day and month and a four-digit year, separated by dots.
        val fmt = "dd.MM.yyyy"
        return DateFormat.format(fmt, date.toDate())
    }
}
