package app.validation

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must be serializable too.
 */
data class ValidateCodeParams(
        val isCardAttached: Boolean,
        val showLinkCardHint: Boolean,
        val orderId: String,
) : Serializable {

    /** The screen offers to link a card: asked for and no card is attached yet. */
    fun isLinkCardHint(): Boolean = showLinkCardHint && !isCardAttached
}
