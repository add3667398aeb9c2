/*
 * View contract for a check-in list screen: list items, loading, error message, stub and a call
 * screen started from an Intent.
 */
package app.checkin.view

import android.content.Intent
import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.recycler.DisplayableItem

interface CheckInView : MvpView {

    fun showData(items: List<DisplayableItem>)

    fun showLoading()

    fun showError(message: String)

    fun showStub()

    fun showCallScreen(parameters: Intent)
}
