package app.rx

import android.view.View
import androidx.annotation.StringRes

/** The string [id] (with its styling) from the view's context. */
fun View.getText(@StringRes id: Int): CharSequence = context.getText(id)
