/*
 * Supplies the adapter with its loading row. It claims each position that holds a PlaceholderItem,
 * builds the row in code with no layout file, and leaves binding empty because the row takes no
 * data from the item.
 */
package com.redmadrobot.plazius.ui.adapter

import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import app.information.PlaceholderItem
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.DisplayableItem

/**
 * The row at the end of a paged list while the next page loads ([PlaceholderItem]): a spinner in
 * the middle of the row.
 */
class ProgressAdapterDelegate : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is PlaceholderItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val row = FrameLayout(parent.context).apply {
            // The row is a direct child of the RecyclerView, so it needs
            // RecyclerView.LayoutParams; full width lets Gravity.CENTER put the spinner in the
            // middle of the list.
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(
                ProgressBar(parent.context),
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
        return object : RecyclerView.ViewHolder(row) {}
    }

    /**
     * There is nothing to bind, since every placeholder shows the same spinner.
     */
    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) = Unit
}
