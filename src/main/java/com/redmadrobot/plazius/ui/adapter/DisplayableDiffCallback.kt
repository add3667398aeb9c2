package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * Diff of two lists of rows: rows are the same when they are equal, or of the same class when
 * their contents differ; contents are the same when the rows are equal.
 */
class DisplayableDiffCallback(
    private val oldItems: List<DisplayableItem>,
    private val newItems: List<DisplayableItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]
        return old == new || old.javaClass == new.javaClass
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
