package app.talvovio

import splitorder.SplitOrderParams

/**
 * The code opened a split order: the split screen opens with [orderId], its parameters.
 */
data class SplitCheckInAction(val orderId: SplitOrderParams) : ActivateTalvoVioAction()
