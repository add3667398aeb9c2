package app.checkin

import analytics.Analytics
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import app.component.AppComponentHolder
import javax.inject.Inject
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import base.BasePresenter
import com.redmadrobot.plazius.ui_data.check_in.CheckInChequeCodeParams
import com.redmadrobot.plazius.ui_data.check_in.CheckInRpkParams
import screen.CheckInScreen
import view.CheckInView

class CheckInPresenter(
    private val params: CheckInParams
) : BasePresenter<CheckInView>() {

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getOrder().inject(this)
    }

    /**
     * Only logs the event; closing is left to the view.
     */
    fun onCloseClicked() {
        analytics.track(Events.checkInCloseEnterTableScreen(params.restaurant.id))
    }

    override fun onFirstViewAttach() {

        // The new flow picks the screen by checkInType, and every type other than TABLE and RPK
        // gets cheque code input. The old flow checks capabilities in priority order: table, then
        // RPK, with cheque code input as the fallback when neither is supported.
        val checkInData =
            if (params.isNewCheckInFlow)
                when (params.checkInType) {
                    // Table gets the whole CheckInParams, while the other screens get only the
                    // restaurant.
                    CheckInType.TABLE -> CheckInScreen.Table(params)
                    CheckInType.RPK -> CheckInScreen.Rpk(
                        CheckInRpkParams(
                            organization = params.restaurant,
                            action = CheckInRpkParams.Action.NONE
                        )
                    )
                    else -> CheckInScreen.TalvoVioInput(
                        CheckInChequeCodeParams(
                            restaurantParams = params.restaurant,
                            focusedAction = CheckInChequeCodeParams.FocusedAction.NONE,
                            Events.TalvoVioScreenType.CheckInScreen
                        )
                    )
                }
            else
                when {
                    params.restaurant.isCheckInTableSupported() -> CheckInScreen.Table(params)
                    params.restaurant.isCheckInWithRpkCodeSupported() -> CheckInScreen.Rpk(
                        CheckInRpkParams(
                            organization = params.restaurant,
                            action = CheckInRpkParams.Action.NONE
                        )
                    )
                    else -> CheckInScreen.TalvoVioInput(
                        CheckInChequeCodeParams(
                            restaurantParams = params.restaurant,
                            focusedAction = CheckInChequeCodeParams.FocusedAction.NONE,
                            Events.TalvoVioScreenType.CheckInScreen
                        )
                    )
                }
        viewState.openCheckInScreen(checkInData)
    }
}
