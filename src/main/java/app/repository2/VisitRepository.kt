package app.repository2

import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.CreateVisitData
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import io.reactivex.Completable
import io.reactivex.Single

interface VisitRepository {
    /** Opens a visit at the place's table; its id is kept for the order and leave calls. */
    fun createVisit(
        organizationId: String,
        tableNumber: TableNumber
    ): Single<CreateVisitData>
    fun getActiveVisit(): Single<ActiveVisit?>
    /** The current visit's order with the visit's id. */
    fun getOrderForVisit(): Single<Pair<Order, String>>
    fun getCurrentOrder(): Single<Order>
    fun leaveVisit(): Completable
}
