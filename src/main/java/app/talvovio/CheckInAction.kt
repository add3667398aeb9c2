package app.talvovio

import app.validation.CheckParams

/**
 * The code opened an order: its bill opens with [orderId], the bill screen's parameters.
 */
data class CheckInAction(val orderId: CheckParams) : ActivateTalvoVioAction()
