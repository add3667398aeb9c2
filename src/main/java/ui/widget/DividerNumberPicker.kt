/*
 * Number picker that replaces the platform's selection divider with a drawable from
 * R.color.black_12pc and a thin height, and blocks focus to its children.
 */
package ui.widget

import android.content.Context
import android.view.ViewGroup
import android.widget.NumberPicker
import app.rx.DimensionUtils
import utils.ViewUtils
import logging.Logger
import ru.evnovel.client.R
import java.lang.reflect.Field

class DividerNumberPicker(context: Context) : NumberPicker(context) {

  init {
    // The divider has no public API, so NumberPicker's private fields are set directly.
    try {
      val selectionDividerField: Field = NumberPicker::class.java.getDeclaredField("mSelectionDivider")
      val heightField: Field = NumberPicker::class.java.getDeclaredField("mSelectionDividerHeight")

      selectionDividerField.isAccessible = true
      selectionDividerField.set(this, ViewUtils.colorDrawable(this, R.color.black_12pc))

      heightField.isAccessible = true
      // The pixel value from DimensionUtils is rounded, so 1.5 becomes 2.
      heightField.set(this, Math.round(DimensionUtils.dpToPx(0.5, context)))
    } catch (throwable: Throwable) {
      // Any reflection failure is only logged, and the picker keeps its platform divider.
      Logger.error(throwable, "escaped error")
    }

    // Runs even when the reflection fails, so no child view, such as the picker's text field, can
    // take focus.
    descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
  }
}
