package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DiffUtil

/**
 * A DiffUtil callback over two lists: a subclass tells whether two entries are the same row
 * ([sameItems]) and whether the row's content is unchanged ([sameContent]).
 */
abstract class BaseDiffCallback<T>(
        private val oldItems: List<T>,
        private val newItems: List<T>
) : DiffUtil.Callback() {

    abstract fun sameItems(newItem: T, oldItem: T): Boolean

    abstract fun sameContent(newItem: T, oldItem: T): Boolean

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            sameItems(newItems[newItemPosition], oldItems[oldItemPosition])

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            sameContent(newItems[newItemPosition], oldItems[oldItemPosition])
}
