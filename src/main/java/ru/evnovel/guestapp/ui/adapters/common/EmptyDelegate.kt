/*
 * Shows a generic empty-state row with a title and an optional button, and lets the host shift
 * both views upward by a factor through setOffset. onBindViewHolder fills the holder from an
 * EmptyItem, applies the stored offset and remembers that holder, so a later setOffset on the
 * delegate moves the row already on screen. The factor is kept in the delegate, so a holder bound
 * after a setOffset call still gets the latest value.
 */
package ru.evnovel.guestapp.ui.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.ids.ViewIds

import com.google.android.material.button.MaterialButton
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import utils.ViewUtils

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.EmptyItem

@Suppress("MemberVisibilityCanBePrivate")
class EmptyDelegate(
    private val onClickListener: (() -> Unit)? = null
) :
    AdapterDelegate<DisplayableItem>() {
    /**
     * Only the most recently bound holder is kept; it is null until the first bind.
     */
    private var vh: EmptyViewHolder? = null
    /**
     * The default of 1f means a newly bound row starts shifted up by one full margin for each
     * view.
     */
    private var offset = 1f

    inner class EmptyViewHolder(private val view: View) :
        BaseViewHolder(view) {
        val title: TextView = view.findViewById(ViewIds.empty_title)
        val button: MaterialButton = view.findViewById(ViewIds.empty_button)

        fun bind(item: EmptyItem, onClick: (() -> Unit)?) {
            // A null title falls back to the search_nothing_found string.
            title.text = item.title ?: view.context.getString(R.string.search_nothing_found)
            // A non-null buttonText shows the button and sets its text and click; a null one
            // reaches the elvis branch and hides the button.
            item.buttonText?.let {
                ViewUtils.show(button)
                button.text = it
                button.setOnClickListener {
                    onClick?.invoke()
                }
            } ?: ViewUtils.hide(button)
        }

        fun setOffset(x: Float) {
            // The shift scales with x: at 1 the button rises by one stub_button_top_margin, at 0.5
            // by half of it, and at 0 it stays in its layout position; a negative x moves it down.
            button.translationY = -x * view.context.resources.getDimension(R.dimen.stub_button_top_margin)
            title.translationY = -x * view.context.resources.getDimension(R.dimen.default_margin)
        }
    }

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean {
        return items[position] is EmptyItem
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view = layoutInflater.inflate(R.layout.item_empty, parent, false)
        return EmptyViewHolder(view)
    }

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // These casts rely on isForViewType routing only EmptyItem positions to this delegate.
        val vh = holder as EmptyViewHolder
        val item = items[position] as EmptyItem
        vh.bind(item, onClickListener)
        // Reapplied on every bind, so a recycled holder shows the current offset rather than a
        // stale one.
        vh.setOffset(offset)
        this.vh = vh
    }

    fun setOffset(x: Float) {
        offset = x
        // The value is stored first, so later binds also pick it up.
        vh?.setOffset(x)
    }
}
