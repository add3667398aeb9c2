package ru.evnovel.guestapp.ui.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder

/**
 * A feed row of one item class [I], inflated from [layoutId]: [onCreated] sets up a new row once,
 * [onBind] fills it with the item on each bind.
 */
abstract class SingleRowDelegate<I : DisplayableItem>(
    private val itemClass: Class<I>,
    @LayoutRes private val layoutId: Int
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        itemClass.isInstance(items[position])

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(layoutId, parent, false)
        onCreated(view)
        return CampaignViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        onBind(holder.itemView, itemClass.cast(items[position])!!)
    }

    protected open fun onCreated(view: View) {
    }

    protected open fun onBind(view: View, item: I) {
    }
}
