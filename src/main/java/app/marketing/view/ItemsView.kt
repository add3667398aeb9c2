/*
 * View contract with one call that renders a list of DisplayableItems.
 */
package app.marketing.view

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.recycler.DisplayableItem

interface ItemsView : MvpView {

    fun showData(items: List<DisplayableItem>)

}
