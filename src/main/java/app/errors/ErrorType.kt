package app.errors

/**
 * How an error is shown: as a plain message, in a dialog, or in a dialog that lets the guest
 * enter the table again.
 */
enum class ErrorType {
    Common,
    Dialog,
    TableDialog
}
