package splitorder

import app.validation.CheckParams
import com.redmadrobot.plazius.dto.check_in.OrderUpdatingParams

/**
 * Where paying the rest of a split order goes: nowhere while other guests take part, the check
 * screen with fresh payment data, or the order-updating screen.
 */
sealed class ReviewState {
    object Empty : ReviewState()
    data class Payment(val checkParams: CheckParams) : ReviewState()
    data class Check(val updatingParams: OrderUpdatingParams) : ReviewState()
}
