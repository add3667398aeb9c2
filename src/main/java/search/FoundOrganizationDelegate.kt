package search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.rx.DistanceFormatter
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.app.search.FoundOrganization
import extensions.setVisible
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/**
 * A place found by the text search: its logo, name, address and, when known, the distance to it;
 * a tap goes to [onOrganizationClicked]. With [showArchived] the rows stand for the results of an
 * earlier query while a new search runs, and are drawn dimmed.
 */
class FoundOrganizationDelegate(
    private val showArchived: Boolean,
    private val onOrganizationClicked: (FoundOrganization) -> Unit
) : SingleRowDelegate<FoundOrganization>(FoundOrganization::class.java, R.layout.item_found_organization) {

    override fun onBind(view: View, item: FoundOrganization) {
        view.alpha = if (showArchived) ARCHIVED_ALPHA else 1f
        view.findViewById<TextView>(R.id.found_organization_name).text = item.name
        view.findViewById<TextView>(R.id.found_organization_address).apply {
            setVisible(!item.address.isNullOrBlank())
            text = item.address
        }
        view.findViewById<TextView>(R.id.found_organization_distance).apply {
            val distance = item.distance
            setVisible(distance != null)
            text = distance?.let { DistanceFormatter.format(it, view.context) }
        }
        Glide.with(view.context)
            .load(item.logoImageUrl)
            .into(view.findViewById<ImageView>(R.id.found_organization_logo))
        view.setOnClickListener { onOrganizationClicked(item) }
    }

    private companion object {
        const val ARCHIVED_ALPHA = 0.5f
    }
}
