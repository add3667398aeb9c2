/*
 * Pairs an Int name with the action to run when clicked.
 */
package ui.dialog

data class DialogButton(val name: Int, val onClick: () -> Unit)
