package com.redmadrobot.plazius.ui.adapter

import androidx.recyclerview.widget.DiffUtil
import io.reactivex.Observable

/**
 * Turns each list of items into [AdapterData] with the diff from the list emitted before it (the
 * first one from an empty list), found by the callback that [diffCallback] makes for the old and
 * the new list.
 */
fun <T> Observable<List<T>>.mapToDiffResult(
    diffCallback: (List<T>, List<T>) -> DiffUtil.Callback
): Observable<AdapterData<List<T>>> =
    scan(AdapterData<List<T>>(emptyList())) { previous, items ->
        AdapterDataFactory.createDiff(previous.items, items, diffCallback)
    }.skip(1)
