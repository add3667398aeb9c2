/*
 * Shows a paging error row that retries loading when tapped. The holder reads its own adapter
 * position at click time to choose between loadPrev and loadNext, so one delegate serves errors at
 * either end of the list. The layout can be overridden, and binding does nothing because the row
 * carries no item data.
 */
package ru.evnovel.guestapp.ui.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.ErrorItem

import clicks.ClickBinder

class ErrorDelegate(
    @LayoutRes val layoutId: Int = R.layout.adapter_paging_error,
    private val loadNext: () -> Unit,
    private val loadPrev: () -> Unit
) : AdapterDelegate<DisplayableItem>() {
    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is ErrorItem
    }

    class ErrorViewHolder(val view: View, loadNext: () -> Unit, loadPrev: () -> Unit) :
        BaseViewHolder(view) {
        init {
            // The first position retries the previous page, any other the next one
            view.setOnClickListener { ClickBinder.handleClick {
                // adapterPosition is read at tap time, so a row that has moved to the top retries
                // the previous page; while the holder is detached it is RecyclerView.NO_POSITION
                // (-1) and falls through to loadNext.
                if (adapterPosition == 0) {
                    loadPrev()
                } else {
                    loadNext()
                }
            } }
        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        // Inflates from parent.context instead of the supplied layoutInflater, with attachToRoot
        // false so that RecyclerView attaches the view itself.
        val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        return ErrorViewHolder(view, loadNext, loadPrev)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
    }
}
