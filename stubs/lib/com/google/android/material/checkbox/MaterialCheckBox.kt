package com.google.android.material.checkbox

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * Stand-in for Material Components' `MaterialCheckBox` in the form the app calls it (the checked-state
 * listeners of Material 1.8 and later). The build pins material 1.2.1, the newest that links under
 * Debian's aapt; its `MaterialCheckBox` lacks these members, and this class takes its place: a check
 * box that tells its listeners each change of its checked state.
 */
open class MaterialCheckBox @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.checkboxStyle
) : AppCompatCheckBox(context, attrs, defStyleAttr) {

    /** Told of each change of the box's checked state. */
    fun interface OnCheckedStateChangedListener {
        fun onCheckedStateChangedListener(checkBox: MaterialCheckBox, state: Int)
    }

    companion object {
        const val STATE_UNCHECKED = 0
        const val STATE_CHECKED = 1
    }

    // Null until a listener is added: setChecked already runs in the super constructor.
    private var listeners: MutableSet<OnCheckedStateChangedListener>? = null

    fun addOnCheckedStateChangedListener(listener: OnCheckedStateChangedListener) {
        (listeners ?: LinkedHashSet<OnCheckedStateChangedListener>().also { listeners = it }).add(listener)
    }

    fun removeOnCheckedStateChangedListener(listener: OnCheckedStateChangedListener) {
        listeners?.remove(listener)
    }

    override fun setChecked(checked: Boolean) {
        val changed = checked != isChecked
        super.setChecked(checked)
        if (changed) {
            val state = if (checked) STATE_CHECKED else STATE_UNCHECKED
            listeners?.toList()?.forEach { it.onCheckedStateChangedListener(this, state) }
        }
    }
}
