/*
 * Shows loading placeholder rows for the promocode campaign list. The delegate claims only
 * PromocodeCampaignShimmerItem entries and inflates the shimmer card layout into a plain holder.
 */
package ru.evnovel.guestapp.ui.adapters.profile.wallets

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.ui_data.promocode.PromocodeCampaignShimmerItem

import ru.evnovel.client.R

class PromocodeCampaignShimmerDelegate : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(
        items: List<DisplayableItem>,
        position: Int
    ): Boolean {
        return items[position] is PromocodeCampaignShimmerItem
    }

    /**
     * Nothing is bound because the shimmer layout shows no item data, so a reused holder is
     * already correct.
     */
    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Do nothing
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(
            R.layout.item_promocode_campaign_small_shimmer,
            parent,
            false
        )

        return ViewHolder(view)
    }

    /**
     * Adds nothing to BaseViewHolder and only carries the inflated shimmer view.
     */
    inner class ViewHolder(view: View) : BaseViewHolder(view)
}
