package ru.evnovel.guestapp.ui.adapters.compilation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.compilation.ShortCompilation
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/**
 * A compilation of places: its cover, name and number of places; a tap goes to
 * [onCompilationClicked]. Shown as a feed row and as a card of the compilations band.
 */
class CompilationItemDelegate(
    private val onCompilationClicked: (ShortCompilation) -> Unit
) : SingleRowDelegate<ShortCompilation>(ShortCompilation::class.java, R.layout.item_feed_compilation) {

    override fun onBind(view: View, item: ShortCompilation) {
        Glide.with(view.context)
            .load(item.coverUrl)
            .placeholder(R.drawable.ic_background_placeholder)
            .into(view.findViewById<ImageView>(R.id.feedCompilationCover))
        view.findViewById<TextView>(R.id.feedCompilationName).text = item.name
        view.findViewById<TextView>(R.id.feedCompilationCount).text =
            view.context.getString(R.string.feed_compilation_places_count, item.numberOfPlaces)
        view.setOnClickListener { onCompilationClicked(item) }
    }
}
