/*
 * Drives the screen where a guest types a table number, with optional buttons for the other
 * check-in methods. onFirstViewAttach tracks the screen-open event and tells the view which
 * buttons to show, based on the organization's flags. Entering a table starts a duration event,
 * tracks the entry and opens the order waiting screen. Each button handler tracks its tap, then
 * navigates only if the organization supports that method, and otherwise logs an error. On this
 * screen every analytics event reports hasCheckInTableCode as true.
 */
package ru.evnovel.guestapp.presentation.presenter.checkin

import analytics.Analytics
import analytics.EventDurationTracker
import app.component.AppComponentHolder
import logging.Logger
import com.arellomobile.mvp.InjectViewState
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.analytics.TableCheckInDurationEvent
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import base.BasePresenter
import ru.evnovel.guestapp.presentation.view.checkin.CheckInTableView
import com.redmadrobot.plazius.dto.check_in.CheckInParams
import ru.evnovel.guestapp.ui_data.checkin.CheckInTableData
import javax.inject.Inject
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams

@InjectViewState
class CheckInTablePresenter(private val params: CheckInParams) : BasePresenter<CheckInTableView>() {
    @Inject
    internal lateinit var analytics: Analytics
    @Inject
    internal lateinit var eventDurationTracker: EventDurationTracker

    init {
        // Injection runs in init so analytics and eventDurationTracker are set before any handler
        // uses them.
        AppComponentHolder.instance.getDevice().inject(this)
    }

    private fun logOpenEnterTableScreenEvent() {
        analytics.track(Events.checkInEnterTableScreenOpenEvent(
            organizationId = params.organization.id,
            organizationName = params.organization.name,
            hasCheckInTableCode = true,
            hasCheckInBarCode = params.organization.isCheckInWithRpkCodeSupported,
        ))
    }

    override fun onFirstViewAttach() {
        logOpenEnterTableScreenEvent()

        // Button visibility uses the same organization flags that the click handlers check, so a
        // shown button always leads to navigation.
        viewState.initViews(
            CheckInTableData(
                logoImageUrl = params.organization.logoImageUrl,
                showTalvoVioButton = params.organization.isCheckInWithTalvoVioSupported,
                showRpkButton = params.organization.isCheckInWithRpkCodeSupported
            )
        )
    }

    fun onTableEntered(tableNumber: String) {
        // Timing starts before the order waiting screen opens, so the measured duration begins
        // when the number is entered.
        eventDurationTracker.startEvent(TableCheckInDurationEvent.TableCheckInWithoutOrderEvent())

        // The entered text is passed on unchanged, with no trimming or validation here, and is
        // tagged with TableNumberSource.TABLE. isCheckedIn and organization are copied from this
        // screen's params.
        val currentOrderWaiting =
            OrderWaitingParams(
                tableNumber =
                    TableNumber(
                        tableNumber,
                        TableNumberSource.TABLE
                    ),
                isCheckedIn = params.isCheckedIn,
                organization = params.organization
            )
        analytics.track(
            Events.checkInTableNumberEntered(
                organizationId = params.organization.id,
                organizationName = params.organization.name,
                hasCheckInTableCode = true,
                hasCheckInBarCode = params.organization.isCheckInWithRpkCodeSupported,
            )
        )
        viewState.showOrderWaitingScreen(currentOrderWaiting)
    }

    fun onTalvoVioCheckInClicked() {
        // The tap is tracked before the support check, so it is recorded even when the method is
        // unsupported.
        analytics.track(
            Events.checkInTalvoVioTapEvent(
                organizationId = params.organization.id,
                organizationName = params.organization.name,
                hasCheckInTableCode = true,
                hasCheckInBarCode = params.organization.isCheckInWithRpkCodeSupported,
            )
        )
        // The else branch is reached only when the button was shown despite the flag. It logs an
        // error and does not navigate.
        if (params.organization.isCheckInWithTalvoVioSupported) {
            viewState.showTalvoVioCheckInScreen(params.organization)
        } else {
            Logger.tag(TAG)
                .e(UnsupportedOperationException("BUTTON MUST BE HIDDEN"), "Ошибка! Кнопка должна быть спрятана")
        }
    }

    fun onRpkCheckInClicked() {
        analytics.track(
            Events.checkInFastFoodTapEvent(
                organizationId = params.organization.id,
                organizationName = params.organization.name,
                hasCheckInTableCode = true,
                hasCheckInBarCode = params.organization.isCheckInWithRpkCodeSupported,
            )
        )
        // Same guard as the other button: navigate only when the flag allows it, otherwise log an
        // error and stay on this screen.
        if (params.organization.isCheckInWithRpkCodeSupported) {
            viewState.showRpkCheckInScreen(params.organization)
        } else {
            Logger.tag(TAG)
                .e(UnsupportedOperationException("BUTTON MUST BE HIDDEN"), "Ошибка! Кнопка должна быть спрятана")
        }
    }

    companion object {
        private const val TAG = "CheckInTablePresenter"
    }
}
