package popupcheckin

import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import screenstate.CheckInScreenState

/**
 * Leads the check-in popup: the nearby places first; the place the guest confirms then shows its
 * services, and the check-in the guest picks there (table, payment code, cheque code) runs for
 * that place.
 */
@InjectViewState
class PopupCheckInPresenter(
    val nearbyPlaces: List<OrganizationCheckInInfo>
) : BasePresenter<PopupCheckInView>() {

    /** The place the guest confirmed being at; the screens after the nearby list are for it. */
    private var organization: OrganizationCheckInInfo? = null

    private var currentState: CheckInScreenState = CheckInScreenState.Nearby

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        show(CheckInScreenState.Nearby)
    }

    fun onCloseClick() {
        viewState.close()
    }

    fun onCheckInConfirmed(organization: OrganizationCheckInInfo) {
        this.organization = organization
        show(CheckInScreenState.Services(organization))
    }

    /**
     * The guest is not at the offered place: the popup has nothing more to offer.
     */
    fun onCheckInCancelled(organization: OrganizationCheckInInfo) {
        viewState.close()
    }

    /**
     * Check-in by payment code. Opened from the table screen it keeps a way back to it.
     */
    fun onCheckInInfo() {
        val place = organization ?: return
        val action = if (currentState is CheckInScreenState.OrganizationInfo) {
            CheckInRpkParams.Action.BACK
        } else {
            CheckInRpkParams.Action.NONE
        }
        show(CheckInScreenState.Rpk(CheckInRpkParams(place, action)))
    }

    /**
     * Check-in at a table of the place.
     */
    fun onReceiveCheckInInfo() {
        val place = organization ?: return
        show(
            CheckInScreenState.OrganizationInfo(
                CheckInParams(
                    organization = place,
                    mainCheckInType = CheckInType.TABLE,
                    isCheckedIn = false,
                    tableNumber = null,
                    visit = null
                )
            )
        )
    }

    /**
     * Check-in by the cheque code, always opened from another check-in screen, which back returns
     * to.
     */
    fun onHandleCheckInInfo() {
        val place = organization ?: return
        show(
            CheckInScreenState.TalvoVio(
                CheckInChequeCodeParams(
                    place,
                    CheckInChequeCodeParams.FocusedAction.BACK,
                    Events.TalvoVioScreenType.CheckInPopup
                )
            )
        )
    }

    private fun show(state: CheckInScreenState) {
        currentState = state
        viewState.showScreen(state)
    }
}
