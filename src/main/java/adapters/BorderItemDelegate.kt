/*
 * Places a static border row in a mixed list of DisplayableItem. It is picked for positions
 * holding a BorderItem, inflates item_border_view and has no data to bind.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R
import app.checkin.BorderItem

class BorderItemDelegate : AdapterDelegate<DisplayableItem>() {

    /**
     * The delegate claims a position only when the item there is a BorderItem.
     */
    override fun isForViewType(items: List<DisplayableItem>, i: Int): Boolean {
        return items[i] is BorderItem
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_border_view, parent, false)
        // CampaignViewHolder is used only to hold the inflated view; this delegate never reads any
        // field from it.
        return CampaignViewHolder(view)
    }

    /**
     * Binding is left empty, so the row shows exactly what item_border_view defines.
     */
    override fun onBindViewHolder(items: List<DisplayableItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

}
