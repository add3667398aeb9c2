/*
 * MVP view contract for a screen that only needs to close.
 */
package app.view2

import com.arellomobile.mvp.MvpView

interface CloseableView : MvpView {
    fun close()
}
