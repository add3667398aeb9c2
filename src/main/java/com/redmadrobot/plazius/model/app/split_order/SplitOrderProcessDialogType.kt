/*
 * A closed set of dialogs the split-order process can request; only Block carries a message.
 */
package com.redmadrobot.plazius.model.app.split_order

sealed class SplitOrderProcessDialogType {
    object Close: SplitOrderProcessDialogType()
    object Canceled: SplitOrderProcessDialogType()
    data class Block(val message: String): SplitOrderProcessDialogType()
}
