/*
 * Turns the elements returned by a table check-in into a Check action, always on the Right side,
 * with the check-in flag and organization from the waiting params.
 */
package ui

import com.redmadrobot.plazius.model.app.OrderElements
import com.redmadrobot.plazius.model.app.checkin.CheckInType
import com.redmadrobot.plazius.model.app_logic.order.OrderType
import com.redmadrobot.plazius.model.app_logic.order.Table
import arrow.core.Either
import arrow.core.Either.Companion.right
import com.redmadrobot.plazius.dto.check_in.OrderWaitingParams
import app.validation.CheckParams

internal class CheckInFromElements(
    val params: OrderWaitingParams,
    val table: Table
) : Function1<OrderElements, Either<CheckInState, CheckInAction>> {
    override fun invoke(it: OrderElements): Either<CheckInState, CheckInAction> {
        // Order type and check-in type are fixed to REGULAR and TABLE here; the table and the
        // elements come from this mapper and its argument, not from the params.
        val params1 = CheckParams(
            true,
            params.isCheckedIn,
            OrderType.REGULAR,
            CheckInType.TABLE,
            params.organization.id,
            table,
            it
        )
        return right(CheckInAction.Check(params1))
    }
}
