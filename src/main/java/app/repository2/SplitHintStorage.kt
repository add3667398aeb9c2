/*
 * Keeps synchronous flags for whether the link-card, split and other hints were shown.
 */
package app.repository2

interface SplitHintStorage {
    fun setLinkCardHintShown()
    fun shouldShowSplitHint(): Boolean
    fun isLinkCardHintShown(): Boolean
    fun setSplitHintWasShown()
    fun setSpasiboHintShown()
    fun isSpasiboHintShown(): Boolean
}
