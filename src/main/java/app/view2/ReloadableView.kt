/*
 * MVP view contract for a screen that can reload its content.
 */
package app.view2

import com.arellomobile.mvp.MvpView

interface ReloadableView : MvpView {
    fun reload()
}
