package app.delegates

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.reservation.ReservationStartTimeItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import com.redmadrobot.plazius.model.recycler.ViewHolder
import ru.evnovel.client.R

/**
 * A time the place offers on the first reservation page; the chosen one is shown selected, and a
 * tap reports the row's time.
 */
class ReservationStartTimeDelegate(
    private val onTimeClick: (item: ReservationStartTimeItem) -> Unit
) : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is ReservationStartTimeItem
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return ViewHolder(layoutInflater.inflate(R.layout.item_reservation_start_time, parent, false))
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position] as ReservationStartTimeItem

        holder.itemView.apply {
            findViewById<TextView>(R.id.reservation_start_time).text = item.formattedTime
            isSelected = item.isSelected
            // Reassigned on every bind, so a recycled row reports its current time.
            setOnClickListener { onTimeClick(item) }
        }
    }
}
