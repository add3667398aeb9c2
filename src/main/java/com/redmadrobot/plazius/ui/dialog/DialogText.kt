package com.redmadrobot.plazius.ui.dialog

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.DialogTitle

/**
 * A text of the shared dialog layout (R.layout.dialog_layout): shown while it has a text, gone while
 * it has none. So a dialog that only sets its text shows it, and the texts it leaves alone take no room.
 */
class DialogText(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}

/** A title of the shared dialog layout, shown while it has a text as [DialogText] is. */
class DialogTextTitle(context: Context, attrs: AttributeSet?) : DialogTitle(context, attrs) {

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        visibility = if (text.isNullOrEmpty()) GONE else VISIBLE
    }
}
