/*
 * MVP view contract for the card-linking flow's navigation and the ways it closes.
 */
package app.view2

import com.arellomobile.mvp.MvpView

interface CardLinkingView : MvpView {
    fun switchToCardLinkDescriptionScreen()

    fun closeWithSkipCardLinking()

    fun closeWithLinkCardResult()

    fun close()
}
