/*
 * Provides two delegates for the abonement stamp grid. Both share one layout and differ by item
 * class, label text and the activated state of the row.
 */
package ru.evnovel.guestapp.ui.adapters.abonement

import android.widget.TextView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.view.recycler.adapterDelegate
import ru.evnovel.guestapp.ui_data.abonement.stamps.AbonementStampsGrid

object AbonementStampDelegate {

    /** A stamp of an item not used yet, showing its label. */
    fun abonementStampDelegate(): AdapterDelegate<DisplayableItem> =
        adapterDelegate<AbonementStampsGrid.AbonementStamp, DisplayableItem>(R.layout.item_abonement_stamp) {
            val label = findViewById<TextView>(R.id.abonementStampLabel)
            bind {
                label.text = item.label
                // Set on every bind, so a reused row never keeps the used look from an earlier
                // bind.
                itemView.isActivated = false
            }
        }

    /** A stamp of an item already used: crossed out, without a label. */
    fun abonementStampUsedDelegate(): AdapterDelegate<DisplayableItem> =
        adapterDelegate<AbonementStampsGrid.AbonementUsedStamp, DisplayableItem>(R.layout.item_abonement_stamp) {
            val label = findViewById<TextView>(R.id.abonementStampLabel)
            bind {
                // Shows a fixed string in place of the item's label, and the row is marked
                // activated.
                label.setText(R.string.abonement_stamp_used)
                itemView.isActivated = true
            }
        }
}
