package app.repository2

import com.redmadrobot.plazius.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.CreateVisitData
import com.redmadrobot.plazius.model.app.Order
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import io.reactivex.Completable
import io.reactivex.Single

interface VisitRepository {
    /**
     * Both the code and the table number are optional.
     */
    fun createVisit2(
        code: String?,
        tableNumber: TableNumber?
    ): Single<CreateVisitData?>
    fun getActiveVisit(): Single<ActiveVisit>
    /**
     * The order is always present, but the message may be null.
     */
    fun getOrderAndMessage(): Single<Pair<Order, String?>>
    fun getCurrentOrder(): Single<Order>
    fun leaveVisit(): Completable
}
