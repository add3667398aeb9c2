package com.redmadrobot.plazius.model.recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A holder that keeps the subscriptions of its row until the row is recycled: the delegate calls
 * [onViewRecycled] from its own onViewRecycled.
 */
open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val disposables = CompositeDisposable()

    /** Runs [action] at once and keeps its subscription until [onViewRecycled]. */
    fun safeSubscribe(action: () -> Disposable) {
        disposables.add(action())
    }

    /** Ends the subscriptions made through [safeSubscribe]. */
    open fun onViewRecycled() {
        disposables.clear()
    }
}
