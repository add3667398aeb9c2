package ru.evnovel.guestapp.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A service filter chip of the search filter bar: a tap toggles it between expanded (the filter
 * is on, drawn selected) and collapsed, and reports the new state to the toggle listener.
 * [setExpanded] sets the state from outside without reporting it.
 */
class ServiceFilterToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var toggleListener: ((Boolean) -> Unit)? = null

    var isExpanded: Boolean = false
        private set

    init {
        isClickable = true
        setOnClickListener {
            setExpanded(!isExpanded)
            toggleListener?.invoke(isExpanded)
        }
    }

    /** [listener] gets true when the filter is turned on by a tap, false when turned off. */
    fun setToggleListener(listener: (Boolean) -> Unit) {
        toggleListener = listener
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
        isSelected = expanded
    }
}
