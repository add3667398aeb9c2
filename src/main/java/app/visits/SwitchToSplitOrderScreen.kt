package app.visits

import splitorder.SplitOrderParams

/**
 * The active visit's order is split: the split-order screen opens with these params.
 */
data class SwitchToSplitOrderScreen(val params: SplitOrderParams) : CommandResult()
