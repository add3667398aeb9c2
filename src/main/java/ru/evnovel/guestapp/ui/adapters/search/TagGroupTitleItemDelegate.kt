/*
 * Binds a tag group's title row: this delegate handles TagGroupTitleItem rows in the
 * item_tag_group_title layout and copies the item's title into the row's text view.
 */
package ru.evnovel.guestapp.ui.adapters.search

import android.view.View
import android.widget.TextView
import ru.evnovel.client.R
import ru.evnovel.guestapp.model.search.TagGroupTitleItem
import ru.evnovel.guestapp.ui.adapters.common.SingleRowDelegate

/** The title of a group of tags. */
class TagGroupTitleItemDelegate :
    SingleRowDelegate<TagGroupTitleItem>(TagGroupTitleItem::class.java, R.layout.item_tag_group_title) {

    override fun onBind(view: View, item: TagGroupTitleItem) {
        view.findViewById<TextView>(R.id.tagGroupTitle).text = item.title
    }
}
