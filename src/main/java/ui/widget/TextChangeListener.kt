package ui.widget

import mask.MaskedTextListener

/**
 * No-op listener for callers that must supply one but ignore changes.
 */
class TextChangeListener : MaskedTextListener.OnTextChangedListener {
  override fun onTextChanged(hasChanged: Boolean, extractedValue: String) {}
}
