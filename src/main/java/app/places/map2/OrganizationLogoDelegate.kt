/*
 * Binds organization logos into RecyclerView rows through an adapter delegate that accepts every
 * position. Each holder is inflated once with a logo click listener. Each bind starts a Glide
 * bitmap load of the item's logo URL into an OrganizationLogoTarget, which shows the large place
 * placeholder while loading and after a failure.
 */
package app.places.map2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.rx.OrganizationLogoTarget
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import ru.evnovel.client.R
import com.bumptech.glide.Glide

class OrganizationLogoDelegate(private val itemClickListener: (position: Int) -> Unit) :
    AdapterDelegate<OrganizationMapInfo>() {
    override fun isForViewType(items: List<OrganizationMapInfo>, position: Int): Boolean = true

    override fun onBindViewHolder(
        items: List<OrganizationMapInfo>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // The cast throws ClassCastException for a holder this delegate did not create.
        holder as LogoViewHolder
        // A missing logo URL is passed as an empty string rather than null.
        Glide.with(holder.itemView.context)
            .load((items[position] as OrganizationMapInfo).logoImageUrl?.value.orEmpty())
            .asBitmap()
            .placeholder(R.drawable.placeholder_place_large)
            .error(R.drawable.placeholder_place_large)
            .into(
                OrganizationLogoTarget(
                    holder.logoImageView,
                    R.dimen.organization_logo_bigger
                )
            )
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return LogoViewHolder(layoutInflater.inflate(R.layout.view_place_logo, parent, false)).apply {
            // adapterPosition is read when the click happens, so a recycled holder reports its
            // current row; it can be RecyclerView.NO_POSITION for a row that is being removed.
            logoImageView.setOnClickListener { itemClickListener.invoke(adapterPosition) }
        }
    }

    class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val logoImageView: ImageView = itemView.findViewById(R.id.logo_image_view)
    }
}
