package app.splitorder

import com.redmadrobot.plazius.dto.split_order.OrderAndUsersData

/**
 * Events of the split payment process, as opposed to SplitScreenEvent's screen actions.
 */
sealed class ProcessEvent {
  data class OrderDataUpdate(val orderAndUsersData: OrderAndUsersData) : ProcessEvent()
  data class ShowBlockProcessDialog(val message: String) : ProcessEvent()
  object ResetState : ProcessEvent()
  object HideDialog : ProcessEvent()
}
