package ru.evnovel.guestapp.ui.adapters.search

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.search.TagGroupMoreItem
import ru.evnovel.guestapp.model.tag.PlaceTagGroup
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/**
 * The "more" row of a tag group showing only its first tags, with the number of its selected tags
 * when there are any; a tap opens the whole group ([onMoreClicked]).
 */
class TagMoreItemDelegate(
    private val onMoreClicked: (PlaceTagGroup) -> Unit
) : SingleRowDelegate<TagGroupMoreItem>(TagGroupMoreItem::class.java, R.layout.item_tag_group_more) {

    override fun onBind(view: View, item: TagGroupMoreItem) {
        val selected = item.selectedCount ?: 0
        view.findViewById<TextView>(R.id.tagGroupMore).text = if (selected > 0) {
            view.context.getString(R.string.tag_group_more_selected, selected)
        } else {
            view.context.getString(R.string.tag_group_more)
        }
        view.setOnClickListener { onMoreClicked(item.tagGroup) }
    }
}
