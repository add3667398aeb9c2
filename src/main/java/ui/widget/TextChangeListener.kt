/*
 * No-op ValueListener that subclasses override only for the callbacks they need.
 */
package ui.widget

import com.redmadrobot.inputmask.MaskedTextChangedListener

open class TextChangeListener : MaskedTextChangedListener.ValueListener {
  override fun onTextChanged(hasChanged: Boolean, extractedValue: String) {}
}
