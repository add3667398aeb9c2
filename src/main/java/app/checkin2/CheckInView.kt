/*
 * Contract for a check-in screen's view: its presenter pushes text, a loading flag, a distance and
 * organization check-in details through these calls.
 */
package app.checkin2

import com.arellomobile.mvp.MvpView
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo

interface CheckInView : MvpView {

    fun showTitle(title: String)

    fun showSubtitle(subtitle: String)

    fun showMessage(message: String)

    fun setLoading(loading: Boolean)

    fun showDistance(distance: Double)

    fun showHint(hint: String)

    fun showCheckInInfo(info: OrganizationCheckInInfo)
}
