/*
 * Binds the invite cell of the split order participants list. A SplitOrderInviteItem is matched by
 * type and inflated into a private holder subclass. Each bind loads the logo from the Url given to
 * the constructor and sets a click listener on the whole cell.
 */
package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.split_order.SplitOrderInviteItem
import com.redmadrobot.plazius.model.common.Url
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.utils.loadImage

/**
 * The invite item, first in the split's participants list: the place's logo
 * ([logoImagePreferences]) and a tap that invites a friend to share the bill ([onInviteClicked]).
 */
class SplitOrderItemDelegate(
    private val onInviteClicked: () -> Unit,
    private val logoImagePreferences: Url?
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is SplitOrderInviteItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        InviteViewHolder(layoutInflater.inflate(R.layout.item_split_order_invite, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // When no Url was given, the safe call hands loadImage a null source together with the
        // ic_user_avatar resource.
        holder.itemView.findViewById<ImageView>(R.id.split_order_invite_logo)
            .loadImage(logoImagePreferences?.value, R.drawable.ic_user_avatar)
        // The listener uses no item data, so every invite cell acts the same whatever position it
        // is bound at.
        holder.itemView.setOnClickListener { onInviteClicked() }
    }

    /**
     * The holder subclass only names the holder type; it adds no behaviour to BaseViewHolder.
     */
    private class InviteViewHolder(root: View) : BaseViewHolder(root)
}
