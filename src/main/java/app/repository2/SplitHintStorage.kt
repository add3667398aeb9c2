package app.repository2

/**
 * All calls are synchronous and return immediately, with no Rx types.
 */
interface SplitHintStorage {
    fun hideSplitHint()
    fun shouldShowSplitHint(): Boolean
    fun isSplitHintShown(): Boolean
    fun setSplitHintWasShown()
    fun resetSplitHint()
    fun isSpasiboHintShown(): Boolean
}
