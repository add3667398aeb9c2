/*
 * Tracks the current visit id in memory and runs authenticated visit and order requests against
 * the API. createVisit and getActiveVisit store the visit id they receive. leaveVisit,
 * getOrderForVisit and getCurrentOrder then read it, so one of the first two must succeed before
 * the others do real work.
 */
package app.repository

import app.auth.AuthHolder
import app.repository2.VisitRepository
import app.rx.retryWithDelay
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.CreateVisitData
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.converter.ActiveVisitListResultConverter
import com.redmadrobot.plazius.model.converter.ActiveVisitResultConverter
import com.redmadrobot.plazius.model.converter.CreateVisitResultConverter
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException

class VisitDataRepository(
    val api: ApiHolder<Api>,
    private val storage: PersistentStorage,
    authHolder: AuthHolder
) : BaseAuthRepository(authHolder), VisitRepository {

    /**
     * Volatile, so an id written on one Rx thread is seen by requests subscribed on another.
     */
    @Volatile
    private var visitId: String? = null

    private fun setVisitId(id: String?) {
        visitId = id
    }

    override fun getCurrentOrder(): Single<Order> {
        // Single.defer rebuilds the request on each resubscription, so every retry reads the
        // current visitId. The Single becomes an Observable for retryWhen with retryWithDelay, and
        // firstOrError turns it back.
        return Single.defer { getOrderForVisit() }.map { it.first }.toObservable()
            .retryWhen { errorStream -> errorStream.retryWithDelay() }.firstOrError()
    }

    override fun leaveVisit(): Completable {
        // With no stored visit id there is nothing to finish, so the call completes at once
        // without a request.
        return visitId?.let { visitId ->
            makeAuthRequestCompletable { id -> api.provide().finishVisit(visitId, id) }
        } ?: Completable.complete()
    }

    override fun createVisit(organizationId: String, tableNumber: TableNumber): Single<CreateVisitData> =
        makeAuthRequestSingle { userId ->
            api.provide()
                .createVisit(
                    CreateVisitRequest(
                        userId,
                        organizationId,
                        tableNumber.tableNumber,
                        tableNumber.tableNumberSource
                    )
                )
                .map { CreateVisitResultConverter.fromNetwork(it).data }
                .doOnSuccess { setVisitId(it.visitId) }
        }

    override fun getActiveVisit(): Single<ActiveVisit?> =
        makeAuthRequestSingle { userId ->
            api.provide().getActiveVisits(userId)
                .map(ActiveVisitListResultConverter::fromNetwork)
                // first visit whose order is not closed, or null when there is none
                .map { it.visits.firstOrNull { visitItem -> visitItem.order.status != OrderStatus.CLOSED } }
                .doOnSuccess { setVisitId(it?.id) }
        }

    override fun getOrderForVisit(): Single<Pair<Order, String>> {
        // Fails with CheckInProcessingException both when no visit id is stored and when the
        // response has no order. The pair returns the visit id that was used alongside the order.
        return visitId?.let { visitId ->
            makeAuthRequestSingle { userId ->
                api.provide().getActiveOrder(visitId, userId)
                    .map(ActiveVisitResultConverter::fromNetwork)
                    .map {
                        Pair(
                            it.data.order ?: throw XException.CheckInException.CheckInProcessingException(),
                            visitId
                        )
                    }
            }
        } ?: Single.error(XException.CheckInException.CheckInProcessingException())
    }
}
