/*
 * Adapter delegate for city rows that tracks one selected city both by id and by adapter position.
 * selectCityId sets the id from outside, and isForViewType, called for each row, records the
 * position of the row holding that id. A click toggles the selection and asks the adapter, through
 * notifyItemChanged, to redraw the previously selected row. Popular cities get a different text
 * style.
 */
package app.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import selection.CitySelectionWrapperItem
import com.redmadrobot.plazius.model.app.city_selection.City
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import ru.evnovel.client.R

class LocationAdapterDelegate(
        private val onItemSelectedListener: (City) -> Unit,
        private val notifyItemChanged: (position: Int) -> Unit
) : AdapterDelegate<CitySelectionWrapperItem>() {

    /**
     * -1 means no position is known; it changes only when isForViewType meets the selected id or a
     * row is clicked.
     */
    private var selectedPosition = -1
    /**
     * -1 stands for no selection.
     */
    private var selectedCityId: Int = -1

    /**
     * Only stores the id and redraws nothing; rows show the new state only after the adapter
     * rebinds them.
     */
    fun selectCityId(id: Int?) {
        selectedCityId = id ?: -1
    }

    // Remembers the adapter position of the currently selected city while the list is laid out
    override fun isForViewType(items: List<CitySelectionWrapperItem>, position: Int): Boolean {
        if ((items[position] as CitySelectionWrapperItem).city.id == selectedCityId) selectedPosition = position
        return true
    }

    override fun onBindViewHolder(items: List<CitySelectionWrapperItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        if (holder is LocationViewHolder)
            holder.bind(items[position] as CitySelectionWrapperItem)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
            LocationViewHolder(layoutInflater.inflate(
                    R.layout.item_location_selection,
                    parent,
                    false
            ))

    inner class LocationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleView = view.findViewById<TextView>(R.id.choose_location_item_text)

        fun bind(item: CitySelectionWrapperItem) {
            val city = item.city
            titleView.text = city.name
            TextViewCompat.setTextAppearance(
                    titleView,
                    if (city.isPopular) R.style.B17
                    else R.style.R17
            )
            // Recomputed on every bind so a recycled view does not keep another city's selected
            // state.
            itemView.isSelected = selectedCityId == city.id
            // Clicking toggles the selection; the previously selected row is redrawn
            itemView.setOnClickListener {
                // Example: city 5 is selected at position 2 and the user taps city 8 at position
                // 6. Position 2 is redrawn, selectedPosition becomes 6 and selectedCityId becomes
                // 8. Tapping city 8 again skips the redraw and sets the id to -1.
                if (selectedCityId != city.id) notifyItemChanged(selectedPosition)
                selectedPosition = adapterPosition
                selectedCityId = if (selectedCityId == city.id) -1 else city.id
                itemView.isSelected = selectedCityId == city.id
                // Called on every tap, including one that clears the selection, so the listener
                // gets the city even when it becomes deselected.
                onItemSelectedListener(item.city)
            }
        }
    }
}
