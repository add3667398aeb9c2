/*
 * Adds a fixed header row at the top of an order in a mixed DisplayableItem list. It is picked for
 * OrderHeaderItem positions, inflates item_x_order_header and binds no data.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R
import app.checkin.OrderHeaderItem

/** ### Делегат для заголовка заказа ### **/
class OrderHeaderDelegate : AdapterDelegate<DisplayableItem>() {

    /**
     * Only OrderHeaderItem positions use this delegate.
     */
    override fun isForViewType(items: List<DisplayableItem>, i: Int): Boolean {
        return items[i] is OrderHeaderItem
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        // The parent is passed so the header gets its layout params, and attachToRoot is false
        // because RecyclerView attaches the row itself.
        val view = layoutInflater.inflate(
            /* resource   = */ R.layout.item_x_order_header,
            /* root       = */ parent,
            /* attachToRoot= */ false
        )
        return CampaignViewHolder(view)
    }

    /**
     * Binding is empty, so the header shows only the fixed content of its layout.
     */
    override fun onBindViewHolder(items: List<DisplayableItem>, i: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
    }

}
