package app.checkout

/**
 * Updates of the split order button and of its hint.
 */
sealed class SplitButtonState {
    data class Button(val isVisible: Boolean) : SplitButtonState()
    data class Hint(val isVisible: Boolean) : SplitButtonState()
}
