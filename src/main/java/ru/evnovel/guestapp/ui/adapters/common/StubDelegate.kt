package ru.evnovel.guestapp.ui.adapters.common

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import extensions.setVisible

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.common.StubItem

/**
 * The row a list shows in place of its content when loading failed: the stub's text and, when
 * the stub allows it, a button that retries through [onRetryClicked]. Like [EmptyDelegate], the
 * row can be lifted by [setOffset] while a bottom sheet moves.
 */
class StubDelegate(
    private val onRetryClicked: () -> Unit
) : AdapterDelegate<DisplayableItem>() {

    /** The last bound holder, kept so setOffset can move a view that is already on screen. */
    private var vh: StubViewHolder? = null

    /** Remembered so a holder bound later gets the same shift. 1 means fully shifted. */
    private var offset = 1f

    inner class StubViewHolder(private val view: View) : BaseViewHolder(view) {
        val text: TextView = view.findViewById(R.id.listStubText)
        val retry: Button = view.findViewById(R.id.listStubRetry)

        fun bind(item: StubItem) {
            text.text = item.text
            retry.setVisible(item.withRetry)
            retry.setOnClickListener { onRetryClicked() }
        }

        fun setOffset(x: Float) {
            // The shift is upward, scaled by x; x = 0 puts the views back.
            val shift = -x * view.context.resources.getDimension(R.dimen.default_margin)
            text.translationY = shift
            retry.translationY = shift
        }
    }

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
        items[position] is StubItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder =
        StubViewHolder(layoutInflater.inflate(R.layout.item_list_stub, parent, false))

    override fun onBindViewHolder(
        items: List<DisplayableItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        val vh = holder as StubViewHolder
        vh.bind(items[position] as StubItem)
        vh.setOffset(offset)
        this.vh = vh
    }

    fun setOffset(x: Float) {
        offset = x
        vh?.setOffset(x)
    }
}
