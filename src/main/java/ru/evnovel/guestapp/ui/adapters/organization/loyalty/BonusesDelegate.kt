/*
 * Shows an organisation's bonuses as a single line of text in the list, with no layout resource
 * and no click handling. createLayout builds the TextView, which block then casts and fills with
 * item.bonuses on each bind.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.content.Context
import android.widget.FrameLayout
import android.widget.TextView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.organization.BonusesBlock
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

object BonusesDelegate {

    fun bonusesDelegate(): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<BonusesBlock, DisplayableItem>(
            // No layout resource: the view is built in code by createLayout
            viewType = -1,
            on = { item, _, _ -> item is BonusesBlock },
            block = {
                val textView = itemView as TextView
                bind {
                    textView.text = item.bonuses
                }
            },
            layoutInflater = { _, parent, _ -> createLayout(parent.context) }
        )
    }

    /**
     * The returned view must remain a TextView, because block casts itemView to TextView and that
     * cast would fail for any other view type.
     */
    private fun createLayout(context: Context) = TextView(context).apply {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text spans the parent's full width
        // and its height fits the text.
        layoutParams = FrameLayout.LayoutParams(-1, -2)
        setTextAppearance(context, R.style.B28)
    }
}
