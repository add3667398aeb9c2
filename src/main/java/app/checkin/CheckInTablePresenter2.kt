/*
 * Runs the table-entry check-in screen: on first attach it logs an analytics event and gives the
 * view the logo plus one check-in mode. That mode comes from the organization's flags, with the
 * Rpk flag taking priority. A typed table number starts a duration event and leads to the
 * order-waiting screen. The two alternative check-in buttons each track a tap and open their
 * screen only when the matching flag allows it.
 */
package app.checkin

import analytics.Analytics
import analytics.EventDurationTracker
import base.BasePresenter
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import app.component.AppComponentHolder
import logging.Logger
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.analytics.TableCheckInDurationEvent
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import javax.inject.Inject

@InjectViewState
class CheckInTablePresenter2(private val params: CheckInParams) :
        BasePresenter<CheckInTableView>() {

    @Inject
    internal lateinit var eventDurationTracker: EventDurationTracker

    @Inject
    internal lateinit var analytics: Analytics

    init {
        AppComponentHolder.instance.getDevice().inject(this)
    }

    /**
     * The order of checks sets priority: an organization that supports both Rpk and TalvoVio gets
     * CheckInMode.Rpk, and one that supports neither gets Gone.
     */
    private fun resolveCheckInMode(): CheckInMode {
        return when {
            params.organization.isCheckInWithRpkCodeSupported -> CheckInMode.Rpk
            params.organization.isCheckInWithTalvoVioSupported -> CheckInMode.TalvoVio
            else -> CheckInMode.Gone
        }
    }

    override fun onFirstViewAttach() {
        logOpenEnterTableScreenEvent()
        // The mode sent here decides which alternative button the view offers; the click handlers
        // below check the same flags again.
        viewState.showTableData(CheckInTableData(params.organization.logoImageUrl, resolveCheckInMode()))
    }

    private fun logOpenEnterTableScreenEvent() {
        analytics.track(Events.checkInEnterTableScreenOpenEvent(
                params.organization.id,
                params.organization.name,
                true,
                params.organization.isCheckInWithRpkCodeSupported))
    }

    fun onTableEntered(tableNumber: String) {
        // The duration event is only started here; nothing in this presenter ends it.
        eventDurationTracker.startEvent(TableCheckInDurationEvent.TableCheckInWithoutOrderEvent())
        // The raw entered text is wrapped as a TableNumber with source TABLE, along with the
        // caller's check-in flag and organization.
        val orderWaitingParams = OrderWaitingParams(TableNumber(tableNumber, TableNumberSource.TABLE),
                params.isCheckedIn,
                params.organization
        )
        analytics.track(Events.checkInTableNumberEntered(
                params.organization.id,
                params.organization.name,
                true,
                params.organization.isCheckInWithRpkCodeSupported))
        viewState.showOrderWaitingScreen(orderWaitingParams)
    }

    fun onRpkCheckInClicked() {
        analytics.track(Events.checkInFastFoodTapEvent(params.organization.id,
                params.organization.name,
                true,
                params.organization.isCheckInWithRpkCodeSupported))
            // The tap is tracked before this check, so it is counted even when the organization
            // lacks Rpk support; in that case an error is logged and no navigation happens.
            if (params.organization.isCheckInWithRpkCodeSupported) {
                viewState.showRpkCheckInScreen(params.organization)
            } else {
                Logger.tag("CheckInTablePresenter")
                        .error(UnsupportedOperationException("BUTTON MUST BE HIDDEN"),
                                "Ошибка! Кнопка должна быть спрятана")
            }
    }

    fun onTalvoVioCheckInClicked() {
        analytics.track(Events.checkInTalvoVioTapEvent(
                params.organization.id,
                params.organization.name,
                true,
                params.organization.isCheckInWithRpkCodeSupported))
        // Same guard as onRpkCheckInClicked, keyed on the TalvoVio flag; an unsupported tap is
        // still tracked but only logs an error.
        if (params.organization.isCheckInWithTalvoVioSupported) {
            viewState.showTalvoVioCheckInScreen(params.organization)
        } else {
            Logger.tag("CheckInTablePresenter")
                    .error(UnsupportedOperationException("BUTTON MUST BE HIDDEN"),
                            "Ошибка! Кнопка должна быть спрятана")
        }
    }
}
