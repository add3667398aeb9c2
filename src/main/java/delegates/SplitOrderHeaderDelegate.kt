package delegates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.app.split_order.SplitOrderParticipantItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.ui.view.split_order.ShortAvatarView
import ru.evnovel.client.R

/**
 * A guest taking part in the split, in the participants list at the top of the split screen: the
 * avatar with the count of dishes the guest took, and the name (or the phone when there is no
 * name). A guest who has already paid is shown disabled.
 */
class SplitOrderHeaderDelegate : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is SplitOrderParticipantItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        ParticipantViewHolder(layoutInflater.inflate(R.layout.item_split_order_participant, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as SplitOrderParticipantItem
        val avatar = holder.itemView.findViewById<ShortAvatarView>(R.id.split_order_participant_avatar)
        avatar.setAvatar(item.avatarInfo.backgroundColorInt, item.avatarInfo.avatarUrl)
        avatar.counter = item.avatarInfo.selectedDishes
        avatar.showCounter = item.avatarInfo.selectedDishes > 0
        avatar.isEnabled = item.isEnabled
        holder.itemView.findViewById<TextView>(R.id.split_order_participant_title).text = item.titleInfo.title.orEmpty()
    }

    private class ParticipantViewHolder(root: View) : BaseViewHolder(root)
}
