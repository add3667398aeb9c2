package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import com.redmadrobot.plazius.model.recycler.DisplayableItem
import io.reactivex.Observable

/**
 * Items for a list adapter with the diff from the items shown before; a null [diffResult] means
 * no diff was computed (e.g. the first items).
 */
data class AdapterData<out T>(
    val items: T,
    val diffResult: DiffUtil.DiffResult? = null
)

/** Builds [AdapterData] with the diff between two lists of items. */
object AdapterDataFactory {

    /** The [newItems] with the diff from [oldItems]; items match by equality. */
    fun <T> create(oldItems: List<T>, newItems: List<T>): AdapterData<List<T>> =
        AdapterData(newItems, DiffUtil.calculateDiff(EqualityDiffCallback(oldItems, newItems)))

    /** The [newItems] with the diff from [oldItems] that the callback made by [diffCallback] finds. */
    fun <T> createDiff(
        oldItems: List<T>,
        newItems: List<T>,
        diffCallback: (List<T>, List<T>) -> DiffUtil.Callback
    ): AdapterData<List<T>> = AdapterData(newItems, DiffUtil.calculateDiff(diffCallback(oldItems, newItems)))
}

/**
 * Turns each list of items into [AdapterData] with the diff from the list emitted before it (the
 * first one from an empty list).
 */
fun <T> Observable<List<T>>.toAdapterData(): Observable<AdapterData<List<T>>> =
    scan(AdapterData<List<T>>(emptyList())) { previous, items ->
        AdapterDataFactory.create(previous.items, items)
    }.skip(1)

/** Same as [toAdapterData]. */
fun <T> Observable<List<T>>.addAdapterData(): Observable<AdapterData<List<T>>> = toAdapterData()

/**
 * Compares two lists item by item with equals; [DisplayableItem]s have no other identity here.
 */
private class EqualityDiffCallback<T>(
    private val oldItems: List<T>,
    private val newItems: List<T>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
