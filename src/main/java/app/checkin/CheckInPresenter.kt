/*
 * Picks which check-in screen state to show when the view first attaches: a table, an RPK code or
 * a cheque code entry. It also sends an analytics event when the screen is closed. The
 * CheckInParams given at construction drive the whole choice. Analytics is injected from the order
 * component during init. The chosen state is pushed once to viewState.showState.
 */
package app.checkin

import analytics.Analytics
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import app.component.AppComponentHolder
import javax.inject.Inject
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import base.BasePresenter
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import checkinparams.CheckInState
import checkinview.CheckInStateView

@InjectViewState
class CheckInPresenter(
    private val params: CheckInParams
) : BasePresenter<CheckInStateView>() {

    @Inject
    internal lateinit var analytics: Analytics

    init {
        // Injection runs in init, so analytics is set before onCloseClicked can read it; touching
        // the lateinit field uninjected would throw.
        AppComponentHolder.instance.getOrder().inject(this)
    }

    fun onCloseClicked() {
        // The event is tagged with the organization id from params.
        analytics.track(Events.checkInCloseEnterTableScreen(params.organization.id))
    }

    override fun onFirstViewAttach() {

        // When allowedTypes is true the requested main type decides; when false the organization's
        // supported features decide.
        val checkInData =
            if (params.allowedTypes)
                // Any type other than TABLE or RPK falls through to the cheque code (TalvoVio)
                // state.
                when (params.mainCheckInType) {
                    CheckInType.TABLE -> CheckInState.Table(params)
                    CheckInType.RPK -> CheckInState.Rpk(
                        CheckInRpkParams(
                            organization = params.organization,
                            action = CheckInRpkParams.Action.NONE
                        )
                    )
                    else -> CheckInState.TalvoVio(
                        CheckInChequeCodeParams(
                            restaurantParams = params.organization,
                            focusedAction = CheckInChequeCodeParams.FocusedAction.NONE,
                            Events.TalvoVioScreenType.CheckInScreen
                        )
                    )
                }
            else
                when {
                    // Table is tested before RPK, so an organization supporting both opens on
                    // Table; one supporting neither gets the cheque code state.
                    params.organization.isCheckInTableSupported -> CheckInState.Table(params)
                    params.organization.isCheckInWithRpkCodeSupported -> CheckInState.Rpk(
                        CheckInRpkParams(
                            organization = params.organization,
                            action = CheckInRpkParams.Action.NONE
                        )
                    )
                    else -> CheckInState.TalvoVio(
                        CheckInChequeCodeParams(
                            restaurantParams = params.organization,
                            focusedAction = CheckInChequeCodeParams.FocusedAction.NONE,
                            Events.TalvoVioScreenType.CheckInScreen
                        )
                    )
                }
        // The same state object is sent whichever branch built it, so the view handles all three
        // kinds through showState.
        viewState.showState(checkInData)
    }
}
