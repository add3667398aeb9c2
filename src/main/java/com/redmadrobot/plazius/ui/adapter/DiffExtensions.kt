package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import io.reactivex.Observable

/**
 * The [newItems] with the diff from [oldItems] that the callback made by [diffCallback] finds.
 * DiffUtil runs on the calling thread.
 */
fun <T> calculateDiff(
    oldItems: List<T>,
    newItems: List<T>,
    diffCallback: (List<T>, List<T>) -> DiffUtil.Callback
): AdapterData<List<T>> = AdapterDataFactory.createDiff(oldItems, newItems, diffCallback)

/**
 * Turns each list of items into [AdapterData] with the diff, found by the callback made by
 * [diffCallback], from the list emitted before it (the first one from an empty list).
 */
fun <T> Observable<List<T>>.calculateDiff(
    diffCallback: (List<T>, List<T>) -> DiffUtil.Callback
): Observable<AdapterData<List<T>>> =
    scan(AdapterData<List<T>>(emptyList())) { previous, items ->
        calculateDiff(previous.items, items, diffCallback)
    }.skip(1)
