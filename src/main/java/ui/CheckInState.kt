package ui

/**
 * A failed table check-in as the screen shows it: a plain message, a dialog, or a dialog that lets
 * the guest enter the table again.
 */
sealed class CheckInState {

    data class Common(val message: String) : CheckInState()

    data class Dialog(val message: String) : CheckInState()

    data class TableDialog(val message: String) : CheckInState()
}
