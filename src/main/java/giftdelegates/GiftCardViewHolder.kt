package giftdelegates

import android.view.View
import android.widget.TextView
import app.ids.ViewIds
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.ui.view.organization_info.CircleProgressView

/**
 * A card of a place's gifts strip (item_place_tab_gift): the gift's picture in a progress ring,
 * its name and a line under it (when it expires, or how many stamps are collected).
 */
internal class GiftCardViewHolder(view: View) : BaseViewHolder(view) {

    val progressView: CircleProgressView = view.findViewById(ViewIds.progressView)
    val name: TextView = view.findViewById(ViewIds.giftName)
    val subtitle: TextView = view.findViewById(ViewIds.expirationDate)

    /** Shows the picture at [url] inside the ring; without one the ring keeps its stub. */
    fun loadImage(url: String?) {
        if (url == null) {
            Glide.clear(progressView.circleImageView)
            progressView.circleImageView.setImageDrawable(null)
        } else {
            Glide.with(itemView.context).load(url).into(progressView.circleImageView)
        }
    }

    companion object {
        /** How gift expiration dates are printed on the cards, e.g. "31.12.24". */
        const val DATE_PATTERN = "dd.MM.yy"
    }
}
