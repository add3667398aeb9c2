/*
 * Keeps a flat list of AdapterItem rows and draws each by its ViewType. ITEM rows use the feed
 * compilation card, ERROR_PREV and ERROR_NEXT use the page error layout, and every other type uses
 * the page loader. Callers replace the whole list through changeItems or clear, and each is
 * followed by a full notifyDataSetChanged, so no diffing takes place.
 */
package ru.evnovel.guestapp.ui.adapters.compilation

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.redmadrobot.plazius.model.AdapterItem
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.compilation.Compilation

/**
 * The list of all compilations, a card per compilation between the loaders (or the errors) of
 * the previous and the next page. A tap on a card goes to [onItemClicked]; a tap on a page's error
 * retries it through [loadPrev] or [loadNext].
 */
class CompilationsAdapter(
    private val onItemClicked: (Compilation) -> Unit,
    private val loadPrev: () -> Unit,
    private val loadNext: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter; callers pass new lists and never this one.
     */
    private val items = mutableListOf<AdapterItem<Compilation>>()

    /** Shows [newItems] in place of the rows shown before. */
    fun changeItems(newItems: List<AdapterItem<Compilation>>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    /** Removes every row. */
    fun clear() {
        items.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * The enum's int value is the view type, and onCreateViewHolder matches on it again.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.value

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = when (viewType) {
            AdapterItem.ViewType.ITEM.value -> R.layout.item_feed_compilation
            AdapterItem.ViewType.ERROR_PREV.value, AdapterItem.ViewType.ERROR_NEXT.value -> R.layout.item_history_page_error
            else -> R.layout.item_history_page_loader
        }
        // A bare holder is enough, because binding looks views up through itemView.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val adapterItem = items[position]
        val view = holder.itemView
        when (adapterItem.type) {
            // Error rows retry their page on tap; loader rows get no listener, through the else
            // branch.
            AdapterItem.ViewType.ERROR_PREV -> view.setOnClickListener { loadPrev() }
            AdapterItem.ViewType.ERROR_NEXT -> view.setOnClickListener { loadNext() }
            // An ITEM row with a null item binds nothing.
            AdapterItem.ViewType.ITEM -> adapterItem.item?.let { compilation ->
                Glide.with(view.context)
                    .load(compilation.coverUrl)
                    .placeholder(R.drawable.ic_background_placeholder)
                    .into(view.findViewById<ImageView>(R.id.feedCompilationCover))
                view.findViewById<TextView>(R.id.feedCompilationName).text = compilation.name
                view.findViewById<TextView>(R.id.feedCompilationCount).text =
                    view.context.getString(R.string.feed_compilation_places_count, compilation.numberOfPlaces)
                // Set on each bind, so a reused card opens the compilation it now shows.
                view.setOnClickListener { onItemClicked(compilation) }
            }
            else -> Unit
        }
    }
}
