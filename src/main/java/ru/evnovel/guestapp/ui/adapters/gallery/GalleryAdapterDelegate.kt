/*
 * Draws every item of a gallery list as one photo cell. The delegate accepts all positions and
 * inflates the photo layout into a CampaignViewHolder. On bind it loads the photo centre-cropped
 * with a placeholder and wires the tap to the constructor callback.
 */
package ru.evnovel.guestapp.ui.adapters.gallery

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.ui.adapter.CampaignViewHolder
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.GalleryItem

/** A photo of a place's gallery grid; a tap goes to [onItemClicked] with the photo. */
class GalleryAdapterDelegate(
    private val onItemClicked: (GalleryItem) -> Unit
) : AdapterDelegate<GalleryItem>() {

    /**
     * True for any position, so this delegate suits a list holding only photos.
     */
    override fun isForViewType(items: List<GalleryItem>, position: Int): Boolean = true

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        CampaignViewHolder(layoutInflater.inflate(R.layout.item_gallery_photo, parent, false))

    override fun onBindViewHolder(
        items: List<GalleryItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val item = items[position]
        val image = holder.itemView.findViewById<ImageView>(R.id.galleryPhoto)
        Glide.with(image.context)
            .load(item.url)
            .centerCrop()
            .placeholder(R.drawable.ic_background_placeholder)
            .into(image)
        // Replaced on each bind so the listener passes the photo now shown, not one from an
        // earlier bind.
        holder.itemView.setOnClickListener { onItemClicked(item) }
    }
}
