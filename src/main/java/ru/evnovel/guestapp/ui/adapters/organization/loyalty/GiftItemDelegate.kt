/*
 * Renders Gift entries from a mixed DisplayableItem list inside a RecyclerView through an adapter
 * delegate. isForViewType claims the positions that hold a Gift, and onCreateViewHolder inflates
 * the gift card layout for them. onBindViewHolder casts the item and the holder and calls
 * GiftViewHolder.bind, passing a flag computed over the whole list that decides whether the card
 * fills the row or keeps a fixed width.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.marketing_campaigns.Gift
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.dpToPx
import extensions.isSingleItem
import org.joda.time.format.DateTimeFormat
import ru.evnovel.client.R

class GiftItemDelegate(
    private val clickListener: (Gift) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is Gift
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return GiftViewHolder(layoutInflater.inflate(R.layout.item_place_tab_gift, parent, false))
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // Both casts rely on isForViewType having matched this position to a Gift and on the
        // holder coming from onCreateViewHolder; any other pairing throws ClassCastException.
        val gift = items[position] as Gift
        (holder as GiftViewHolder).bind(gift, clickListener, items.isSingleItem())
    }

    class GiftViewHolder(val view: View) : BaseViewHolder(view) {

        companion object {
            private const val PATTERN = "dd.MM.yy"
            private const val EXPIRES_SOON_DAYS = 5
        }

        private val hoursFormatter = DateTimeFormat.forPattern(PATTERN)

        fun bind(item: Gift, clickListener: (Gift) -> Unit, isSingle: Boolean) {
            view.run {
                val context = context
                // A single gift takes the whole width, otherwise a fixed card width is used
                layoutParams.width = if (isSingle) MATCH_PARENT else DEFAULT_WIDTH
            }
        }
    }

    companion object {
        /**
         * Computed once, when the companion is first loaded, by converting 276 dp to pixels with
         * dpToPx; every holder reuses this value.
         */
        val DEFAULT_WIDTH = dpToPx(276)
    }
}
