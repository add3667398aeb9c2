/*
 * Provides a factory that builds an AdapterDelegate from lambdas, wrapping them in
 * DslListAdapterDelegate.
 */
package ru.evnovel.guestapp.ui.view.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.redmadrobot.plazius.model.recycler.AdapterDelegate

inline fun <reified I : T, T> adapterDelegate(
        viewType: Int = -1,
        noinline on: (T, List<T>, Int) -> Boolean = { item, _, _ ->
            item is I
        },
        noinline layoutInflater: (LayoutInflater, ViewGroup, Int) -> View = { rvLayoutInflater, parent, layoutId ->
            rvLayoutInflater.inflate(
                    layoutId,
                    parent,
                    false
            )
        },
        noinline block: (AdapterDelegateViewHolder<I>.() -> Unit)? = null
): AdapterDelegate<T> = DslListAdapterDelegate<T, I>(
        viewType = viewType,
        on = on,
        onBind = block,
        layoutInflater = layoutInflater
)
