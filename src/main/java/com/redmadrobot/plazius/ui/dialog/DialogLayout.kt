package com.redmadrobot.plazius.ui.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.IdRes
import ui.dialog.DialogButton

/**
 * Fills the shared dialog layout (R.layout.dialog_layout, which holds the views of every dialog
 * kind) for a dialog made of a title, a text and a row of buttons: every view of the layout is
 * hidden, then the title and the text views are shown with the given texts and one button per
 * [DialogButton] is added below them.
 */
internal object DialogLayout {

    fun fill(
        root: View,
        @IdRes titleViewId: Int,
        title: CharSequence?,
        @IdRes textViewId: Int,
        text: CharSequence?,
        buttons: List<DialogButton>
    ) {
        val group = root as? ViewGroup ?: return
        for (i in 0 until group.childCount) {
            group.getChildAt(i).visibility = View.GONE
        }
        root.findViewById<TextView>(titleViewId)?.let { showText(it, title) }
        root.findViewById<TextView>(textViewId)?.let { showText(it, text) }
        if (buttons.isEmpty()) return
        val row = LinearLayout(root.context).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        buttons.forEach { dialogButton ->
            row.addView(
                Button(root.context).apply {
                    setText(dialogButton.name)
                    setOnClickListener { dialogButton.onClick() }
                },
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
            )
        }
        group.addView(row, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    private fun showText(view: TextView, text: CharSequence?) {
        if (text.isNullOrEmpty()) return
        view.text = text
        view.visibility = View.VISIBLE
    }
}
