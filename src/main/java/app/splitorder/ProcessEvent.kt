/*
 * Events of the split-order process: new order and user data, a blocking dialog message, a state
 * reset and a dialog hide.
 */
package app.splitorder

import splitparams.OrderAndUsersData

sealed class ProcessEvent {
  data class OrderDataUpdate(val orderAndUsersData: OrderAndUsersData) : ProcessEvent()
  data class ShowBlockProcessDialog(val message: String) : ProcessEvent()
  object ResetState : ProcessEvent()
  object HideDialog : ProcessEvent()
}
