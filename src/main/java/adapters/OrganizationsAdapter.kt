/*
 * Holds the rows in a list that changeItems replaces and clear empties, and redraws the whole list
 * after every change, including a new guest location. onCreateViewHolder picks one of two layouts
 * by view type. onBindViewHolder fills place rows and attaches the tap for each row kind. A
 * place's distance is measured from the guest's location when both are known, or else taken from
 * the place's stored distance.
 */
package adapters

import android.location.Location
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.rx.DistanceFormatter
import com.redmadrobot.plazius.model.AdapterItem
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.toLocation
import ru.evnovel.client.R

/**
 * A paged list of places (a network's, or those of one campaign): a row per place with its name,
 * address and distance from the guest, and a loader or error row at either end
 * ([AdapterItem.ViewType]); tapping an error row loads that page again.
 */
class OrganizationsAdapter(
    private val onOrganizationClick: (OrganizationInfo) -> Unit,
    private val onLoadPrevPage: () -> Unit,
    private val onLoadNextPage: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<AdapterItem<OrganizationInfo>>()

    /**
     * Null until updateLocation is first called; while null, every row shows the place's stored
     * distance.
     */
    private var location: Location? = null

    fun changeItems(newItems: List<AdapterItem<OrganizationInfo>>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /** The guest's location, which the rows measure their distance from. */
    fun updateLocation(location: Location) {
        this.location = location
        notifyDataSetChanged()
    }

    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only place rows get their own layout; loader and error rows of both ends share the
        // paging loader layout.
        val layout = if (viewType == AdapterItem.ViewType.ITEM.value) {
            R.layout.item_found_organization
        } else {
            R.layout.adapter_paging_loader
        }
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        when (item.type) {
            AdapterItem.ViewType.ITEM -> item.item?.let { organization ->
                view.findViewById<TextView>(R.id.found_organization_name).text = organization.name
                view.findViewById<TextView>(R.id.found_organization_address).text = organization.address.orEmpty()
                // The text is empty when distanceTo finds neither a measured nor a stored
                // distance.
                view.findViewById<TextView>(R.id.found_organization_distance).text =
                    distanceTo(organization)?.let { DistanceFormatter.format(it, view.context) }.orEmpty()
                view.setOnClickListener { onOrganizationClick(organization) }
            }
            // Holders are recycled across row kinds, so loader rows clear the listener that an
            // earlier error or place row may have left.
            AdapterItem.ViewType.ERROR_PREV -> view.setOnClickListener { onLoadPrevPage() }
            AdapterItem.ViewType.ERROR_NEXT -> view.setOnClickListener { onLoadNextPage() }
            else -> view.setOnClickListener(null)
        }
    }

    /**
     * For example, with a location and the place's coordinates, this gives Location.distanceTo in
     * metres as a Double; with no location or no coordinates, it gives organization.distance,
     * which may itself be null.
     */
    private fun distanceTo(organization: OrganizationInfo): Double? {
        val from = location ?: return organization.distance
        return organization.coordinates?.toLocation()?.distanceTo(from)?.toDouble() ?: organization.distance
    }
}
