/*
 * Creates the adapter delegate for the PrivilegesTitleBlock header row. For each holder it looks
 * up the title and bonuses views once and forwards clicks on the whole row to onClickListener. On
 * every bind it sets the texts when needed and fades the bonuses line according to the block's
 * offset.
 */
package ru.evnovel.guestapp.ui.adapters.organization.loyalty

import android.widget.TextView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import extensions.visibleOrGone
import clicks.bindClick
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.model.organization.PrivilegesTitleBlock
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate

object PrivilegesTitleDelegate {

    fun privilegesTitleDelegate(onClickListener: () -> Unit): AdapterDelegate<DisplayableItem> {
        return adapterDelegate<PrivilegesTitleBlock, DisplayableItem>(R.layout.item_place_tab_title_wallet) {
            val title: TextView = itemView.findViewById(R.id.place_tab_title_text)
            val bonuses: TextView = itemView.findViewById(R.id.place_tab_bonuses)

            itemView.bindClick {
                onClickListener()
            }

            // An empty payload list means a full bind, so the texts are set. A partial update with
            // payloads only refreshes the fade and leaves the texts as they are.
            bind { payloads ->
                if (payloads.isEmpty()) {
                    bindTitles(title, bonuses, item)
                }

                // Bonuses fade with the offset and are hidden once it reaches 0.7
                bonuses.visibleOrGone(0.7 > item.offset)
                // For example, offset 0.4 gives alpha 1 - 0.6 = 0.4, and offset 0.6 gives 0.1.
                bonuses.alpha = 1 - item.offset * 1.5f
            }
        }
    }

    private fun bindTitles(title: TextView, bonuses: TextView, block: PrivilegesTitleBlock) {
        title.text = block.title
        bonuses.text = block.bonusesAndCoupons
    }
}
