/*
 * Renders the empty-campaigns placeholder row in a delegate-based list. isForViewType claims every
 * CampaignsEmptyItem, and onCreateViewHolder inflates item_campaigns_empty and passes the optional
 * callback to a holder that wires its button once, at creation. Binding does nothing, because the
 * row shows no per-item data.
 */
package ru.evnovel.guestapp.ui.adapters.campaigns

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.campaigns.CampaignsEmptyItem

import clicks.ClickBinder

class CampaignsEmptyDelegate(private val onClickListener: (() -> Unit)? = null) :
    AdapterDelegate<DisplayableItem>() {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        // A plain type test on the item at this position; the adapter must pass a valid index.
        return items[position] is CampaignsEmptyItem
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_campaigns_empty, parent, false)
        // Each inflated holder keeps the callback for its whole lifetime; when the callback is
        // null, taps do nothing.
        return EmptyCampaignsViewHolder(view, onClickListener)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
    }

    inner class EmptyCampaignsViewHolder(
        private val view: View,
        onClickListener: (() -> Unit)? = null
    ) :
        BaseViewHolder(view) {
        init {
            // The listener is set in init rather than on bind, so recycling a holder never
            // re-registers it, and the ?. call turns a null callback into a no-op.
            view.findViewById<MaterialButton>(ViewIds.campaigns_empty_button).setOnClickListener { ClickBinder.handleClick { onClickListener?.invoke() } }
        }
    }
}
