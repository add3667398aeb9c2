package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ids.ViewIds
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import ru.evnovel.guestapp.model.place.ShortPlace
import ru.evnovel.guestapp.ui.adapters.short_place_list.ShortPlaceItemDelegate

/**
 * A list of places only: each row is drawn by [ShortPlaceItemDelegate], and a tap on the row's
 * favourite icon calls [onFavorite] with the place and its position in the adapter.
 */
class PlaceAdapterDelegate(
    onItemClick: (ShortPlace) -> Unit,
    private val onFavorite: (ShortPlace, Int) -> Unit,
    isFavorite: (placeId: Long) -> Boolean
) : AdapterDelegate<ShortPlace>() {

    private val placeDelegate = ShortPlaceItemDelegate(onItemClick, isFavorite)

    override fun isForViewType(items: List<ShortPlace>, position: Int): Boolean = true

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        placeDelegate.onCreateViewHolder(layoutInflater, parent)

    override fun onBindViewHolder(
        items: List<ShortPlace>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        placeDelegate.onBindViewHolder(items, position, holder, payloads)
        val item = items[position]
        holder.itemView.findViewById<View>(ViewIds.SHORT_PLACE_OPTION_FAVORITE).setOnClickListener {
            // The position is read at tap time, as rows above may have moved since binding.
            holder.adapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onFavorite(item, it) }
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        placeDelegate.onViewRecycled(holder)
    }
}
