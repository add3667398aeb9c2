/*
 * Card-linking view that adds loading, error and keyboard control for bonus code entry.
 */
package app.view2

interface BonusCodeView : CardLinkingView {
    fun showValidateAttemptsExceeded()

    fun showLoading()

    fun showContent()

    fun showError(message: String?)

    fun toggleKeyboard(visible: Boolean)

    fun closeWithoutBonuses()
}
