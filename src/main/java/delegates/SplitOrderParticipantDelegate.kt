package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.CurrencyInfo
import com.redmadrobot.plazius.model.app.split_order.SelectionType
import com.redmadrobot.plazius.model.app.split_order.SlitOrderListItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.split_order.ShortAvatarView
import ru.evnovel.client.R

/**
 * A dish of the split bill: the avatar of the guest who took it (none while it is free), its name
 * and modifiers, its price, and whether it is paid or a request for it is running. A tap on an
 * unpaid dish goes to [onOrderItemClicked]; prices are written by [getAsMoney].
 */
class SplitOrderParticipantDelegate(
    private val onOrderItemClicked: (SlitOrderListItem) -> Unit,
    private val getAsMoney: (Int, CurrencyInfo) -> String
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is SlitOrderListItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        DishViewHolder(layoutInflater.inflate(R.layout.item_split_order_dish, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as SlitOrderListItem
        val view = holder.itemView
        val avatar = view.findViewById<ShortAvatarView>(R.id.split_order_dish_avatar)
        val avatarInfo = item.avatarInfo
        if (avatarInfo != null && item.selectionType != SelectionType.NONE) {
            avatar.visibility = View.VISIBLE
            avatar.setAvatar(avatarInfo.backgroundColorInt, avatarInfo.avatarUrl)
        } else {
            avatar.visibility = View.INVISIBLE
        }
        view.findViewById<TextView>(R.id.split_order_dish_name).text = item.name
        val modifiers = item.modifiers.orEmpty().joinToString { it.name }
        with(view.findViewById<TextView>(R.id.split_order_dish_modifiers)) {
            text = modifiers
            visibility = if (modifiers.isEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.split_order_dish_price).text = getAsMoney(item.price, item.currencyInfo)
        view.findViewById<TextView>(R.id.split_order_dish_status).text = when {
            item.isPaid -> view.context.getString(R.string.split_order_dish_paid)
            item.isInCart -> view.context.getString(R.string.split_order_dish_taking)
            else -> ""
        }
        // Dishes that are paid, or held by another guest, cannot be taken.
        view.alpha = if (item.isSelectable && item.selectionType != SelectionType.PARTICIPANT) 1f else 0.5f
        view.setOnClickListener { if (item.isSelectable && !item.isInCart) onOrderItemClicked(item) }
    }

    private class DishViewHolder(root: View) : BaseViewHolder(root)
}
