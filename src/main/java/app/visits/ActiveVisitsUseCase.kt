/*
 * Decides which screen to open for the user's current active visit. loadActiveVisits requests the
 * visit from the visit repository, then handleSuccessActiveVisitsRetrieve branches on the order
 * status. Ordering visits and split-payment visits first load organization details through
 * getCheckInInfo to build check-in or split-order params, while the other cases answer at once.
 * Results are an Either: a Right CommandResult naming the next screen, or a Left ErrorKind that
 * the error handlers build from a Throwable.
 */
package app.visits

import checkin.CheckInParams
import app.checkin.SplitCheckInParams
import splitorder.SplitOrderParams
import app.repository2.FullOrganizationRepository
import app.repository2.VisitRepository
import resources.ResourceManager
import app.rx.flatMapOrResume
import app.rx.mapSingle
import app.rx.toSingle
import ru.evnovel.client.R.string as AppStrings
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.utils.getErrorMessage
import ru.evnovel.guestapp.utils.processError
import app.visits.ErrorWithMessage
import app.visits.RetryableError
import app.visits.SwitchToPayment
import app.visits.SwitchToSplitOrderScreen

class ActiveVisitsUseCase(
    private val organizationRepository: FullOrganizationRepository,
    private val visitRepository: VisitRepository,
    private val resourceManager: ResourceManager,
    private val crashReporter: CrashReporter
) {

    /**
     * Loads organization details by id and converts them to check-in info; the ordering branch and
     * the split-payment branch both depend on it, so its failure decides their error result.
     */
    private fun getCheckInInfo(orgId: String): Single<OrganizationCheckInInfo> = organizationRepository
        .getOrganizationDetails(orgId)
        .map { it.toCheckInPlaceInfo() }

    /**
     * Used as the mapError handler when loading organization details fails, so that failure
     * becomes an ErrorWithMessage with a readable message.
     */
    private fun getSwitchToMainScreenWithErrorCommand(it: Throwable): Either<ErrorKind, CommandResult> =
        ErrorWithMessage(
            it.getErrorMessage(resourceManager, crashReporter, "ActiveVisitsUseCase")
        ).left()

    /**
     * Wraps the mapped error in Single.just, so a failed visit request yields a Left value rather
     * than terminating the stream. processError receives three lambdas, and only the XException
     * one inspects the error type.
     */
    private fun handleErrorActiveVisitsRetrieve(it: Throwable): Single<Either<ErrorKind, CommandResult>> = Single.just(
        it.processError<Either<ErrorKind, CommandResult>>(
            { error: XException ->
                if (error is XException.AuthException.NoValidAuthException) {
                    // NoValidAuthException is the only XException given its own ErrorKind; every
                    // other XException falls to UnknownError.
                    NoValidAuthError.left()
                } else {
                    UnknownError.left()
                }
            },
            { RetryableError(resourceManager.getString(AppStrings.errorMessage)).left() },
            { UnknownError.left() }
        )
    )

    /**
     * Handles a visit whose order is still being ordered. Split orders open the split-order screen
     * with SplitCheckInParams marked verified, and other orders go back to check-in with the visit
     * attached and no table number.
     */
    private fun handleOrderingVisit(visit: ActiveVisit): Single<Either<ErrorKind, CommandResult>> =
        getCheckInInfo(visit.order.organizationId).mapSingle(
            onSuccess = {
                val tableNumber = CheckInType.TABLE
                if (visit.order.isSplit) {
                    // tableNumber holds CheckInType.TABLE and is reused for both the split params
                    // and their nested check-in params.
                    SwitchToSplitOrderScreen(
                        SplitOrderParams(
                            orderId = visit.order.id,
                            visitId = visit.id,
                            checkInType = tableNumber,
                            isNeedCheckIn = false,
                            checkInParams = SplitCheckInParams(
                                checkInType = tableNumber,
                                isVerified = true,
                                orderId = visit.order.id,
                                organizationCheckInInfo = it
                            ),
                            checkInPlaceInfo = it
                        )
                    ).right()
                } else {
                    SwitchToCheckInScreen(it, null, visit).right()
                }
            },
            onError = ::getSwitchToMainScreenWithErrorCommand
        )

    private fun handleSplitPaymentVisit(visit: ActiveVisit): Single<Either<ErrorKind, CommandResult>> {
        // Only split orders need organization info; a plain payment goes straight to
        // SwitchToPayment without a repository call.
        if (visit.order.isSplit) {
            return getCheckInInfo(visit.order.organizationId).mapSingle(
                {
                    // Unlike the ordering branch, the check-in params here are plain CheckInParams
                    // for a regular order, with no order elements and the first payment screen not
                    // opened.
                    SwitchToSplitOrderScreen(
                        SplitOrderParams(
                            orderId = visit.order.id,
                            visitId = visit.id,
                            checkInType = CheckInType.TABLE,
                            isNeedCheckIn = false,
                            checkInParams = CheckInParams(
                                isOpenFirstPaymentScreen = false,
                                isSuccessCheckIn = false,
                                orderType = OrderType.REGULAR,
                                checkInType = CheckInType.TABLE,
                                orderElements = null,
                            ),
                            checkInPlaceInfo = it
                        )
                    ).right()
                },
                ::getSwitchToMainScreenWithErrorCommand
            )
        } else {
            return SwitchToPayment(visit.order.id).right().toSingle()
        }
    }

    /**
     * A null visit or null order gives a null status, which falls into else and yields
     * NothingToDo, as does any status other than the three handled here.
     */
    private fun handleSuccessActiveVisitsRetrieve(visit: ActiveVisit?): Single<Either<ErrorKind, CommandResult>> =
        when (visit?.order?.status) {
            OrderStatus.ORDERING -> handleOrderingVisit(visit)
            OrderStatus.PAYMENT -> handleSplitPaymentVisit(visit)
            // Paid orders go to payment by order id whether or not they are split, with no
            // organization lookup.
            OrderStatus.PAID ->
                Single.just(
                    SwitchToPayment(visit.order.id).right()
                )
            else ->
                Single.just(
                    NothingToDo.right()
                )
        }

    /**
     * Entry point that makes one active-visit request, sending its success to
     * handleSuccessActiveVisitsRetrieve and its failure to handleErrorActiveVisitsRetrieve.
     */
    fun loadActiveVisits() =
        visitRepository.getActiveVisit().flatMapOrResume(
            ::handleSuccessActiveVisitsRetrieve,
            ::handleErrorActiveVisitsRetrieve
        )

}
