/*
 * Adapter delegate for StampsPlaceHolder items in the stamp grid. It claims any item of that type
 * and inflates the placeholder layout into a CampaignViewHolder. Binding is left empty, so every
 * placeholder cell looks the same whatever the item holds.
 */
package ru.evnovel.guestapp.ui.adapters.stamps

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui_data.stamps.StampsPlaceHolder

class StampPlaceHolderItemDelegate :
    AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is StampsPlaceHolder
    }

    @SuppressLint("InflateParams")
    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
    ): RecyclerView.ViewHolder {
        val view: View = layoutInflater.inflate(R.layout.item_stamp_placeholder, parent, false)
        return CampaignViewHolder(view)
    }

    /**
     * There is nothing to bind because the layout is static, so a recycled placeholder holder
     * needs no reset.
     */
    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>,
    ) {
    }
}
