/*
 * Claims every position of its list, so each row becomes a tag row. Each bind writes the tag name
 * and the selection to the row, and sets a click that flips the item's isSelected before it calls
 * back.
 */
package com.redmadrobot.plazius.ui.adapter.tagselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import kotlinx.android.synthetic.main.item_tag.view.*
import ru.evnovel.client.R

/**
 * A tag row of the tag selection screen. A tap toggles the item's selection and then reports the
 * item and its position to [onItemClicked].
 */
class TagWrapperAdapterDelegate(
    private val onItemClicked: (TagWrapperAdapterItem, Int) -> Unit
) : AdapterDelegate<TagWrapperAdapterItem>() {

    override fun isForViewType(items: List<TagWrapperAdapterItem>, position: Int): Boolean = true

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        TagHolder(layoutInflater.inflate(R.layout.item_tag, parent, false))

    override fun onBindViewHolder(
        items: List<TagWrapperAdapterItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        (holder as TagHolder).bind(items[position])
    }

    private inner class TagHolder(private val view: View) : BaseViewHolder(view) {

        fun bind(item: TagWrapperAdapterItem) {
            view.tag_text.text = item.tag.name
            view.tag_view.isSelected = item.isSelected
            view.setOnClickListener {
                // The item changes in place before the callback runs, so the callback sees the new
                // state; tag_view shows that state only after the row is bound again.
                item.isSelected = !item.isSelected
                // adapterPosition is read when the click happens, so it follows moves of the row;
                // it can be RecyclerView.NO_POSITION while the row is being removed.
                onItemClicked(item, adapterPosition)
            }
        }
    }
}
