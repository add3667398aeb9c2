/*
 * Adapter delegate that shows country rows: it claims every position, inflates a
 * location-selection row, writes the country's name and reports the country id to the callback on
 * click. Unlike the city delegate, it keeps no selection state.
 */
package app.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import selection.CountrySelectionWrapperItem
import com.redmadrobot.plazius.model.app.city_selection.Country
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import app.ids.ViewIds
import ru.evnovel.client.R

class CountryAdapterDelegate(private val onItemSelectedListener: (Int) -> Unit) : AdapterDelegate<CountrySelectionWrapperItem>() {

    /**
     * Returns true for every position, so this delegate handles any row it is asked about.
     */
    override fun isForViewType(items: List<CountrySelectionWrapperItem>, position: Int): Boolean = true

    override fun onBindViewHolder(items: List<CountrySelectionWrapperItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Only a CountryViewHolder is bound; any other holder is left as it is.
        if (holder is CountryViewHolder)
            holder.bind(items[position] as CountrySelectionWrapperItem)
    }

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return CountryViewHolder(layoutInflater.inflate(R.layout.item_location_selection, parent, false))
    }

    inner class CountryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val titleView = view.findViewById<TextView>(ViewIds.chooseLocationItemText)

        fun bind(selectionItem: CountrySelectionWrapperItem) {
            val item: Country = selectionItem.country
            titleView.text = item.name
            // The listener is replaced on every bind, so a recycled row reports the id of the
            // country it currently shows.
            itemView.setOnClickListener { onItemSelectedListener(item.id) }
        }

    }

}
