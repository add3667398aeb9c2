/*
 * Shows one search-field row and reports every text edit after binding to onQueryChanged. A clear
 * icon appears on the right only while the text is not blank. A touch listener clears the text
 * when a finger lifts over that icon, and the resulting text change flows through the same
 * subscription. The subscription is passed to safeSubscribe, and recycling is forwarded to the
 * holder's onViewRecycled.
 */
package ru.evnovel.guestapp.ui.adapters.search

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.widget.textChanges
import com.redmadrobot.plazius.model.recycler.AdapterDelegate
import com.redmadrobot.plazius.model.recycler.BaseViewHolder
import com.redmadrobot.plazius.model.recycler.DisplayableItem

import kotlinx.android.synthetic.main.item_search_field.view.*

import ru.evnovel.client.R
import ru.evnovel.guestapp.model.search.SearchFieldItem

import utils.ViewUtils
import app.rx.subscribeObservable

/**
 * [SearchFieldItem] item adapter delegate
 */
class SearchFieldItemDelegate(val onQueryChanged: (CharSequence) -> Unit)
    : AdapterDelegate<DisplayableItem>() {

    override fun isForViewType(items: List<DisplayableItem>, position: Int): Boolean =
            items[position] is SearchFieldItem

    override fun onCreateViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): SearchFieldItemViewHolder {
        val view = layoutInflater.inflate(R.layout.item_search_field, parent, false)
        return SearchFieldItemViewHolder(view)
    }

    override fun onBindViewHolder(items: List<DisplayableItem>, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        (holder as SearchFieldItemViewHolder).bind()
    }

    /**
     * The safe cast skips holders of other view types.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as? SearchFieldItemViewHolder)?.onViewRecycled()
    }

    inner class SearchFieldItemViewHolder(view: View) : BaseViewHolder(view) {

        private val searchField: AppCompatEditText = view.search_tags_edit_text

        fun bind() {
            searchField.setOnTouchListener { _, event ->
                var handled = false

                // Only ACTION_UP is checked, and every other event returns false, so the EditText
                // still handles focus and the cursor itself.
                if (event.action == MotionEvent.ACTION_UP) {
                    with(searchField) {
                        // Index 2 is the right drawable in the left, top, right, bottom order, and
                        // it is null while the clear icon is hidden. A hit means x falls within
                        // the drawable's width of the right edge: with right 1000 and width 48, x
                        // must be at least 952.
                        compoundDrawables[DRAWABLE_RIGHT]?.let { drawableRight ->
                            if (event.rawX >= (searchField.right - drawableRight.bounds.width())) {
                                // Clearing fires textChanges, which hides the icon and sends an
                                // empty query.
                                text?.clear()
                                handled = true
                            }
                        }
                    }
                }

                handled
            }

            safeSubscribe {
                // skipInitialValue stops the current text from being sent at subscribe time, so
                // binding alone reports nothing.
                searchField
                        .textChanges()
                        .skipInitialValue()
                        .subscribeObservable { text ->
                            val context = searchField.context
                            // Blank text such as "  " also hides the close icon.
                            val drawableRight = (if (text.isNotBlank()) ViewUtils.getDrawable(context, R.drawable.ic_black_close) else null)
                            val drawableLeft = ViewUtils.getDrawable(context, R.drawable.ic_search_x)

                            // This call replaces all four drawables, so the search icon on the
                            // left is set again each time.
                            searchField.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null)
                            onQueryChanged(text)
                        }
            }
        }

    }

    private companion object {
        const val DRAWABLE_RIGHT = 2
    }

}
