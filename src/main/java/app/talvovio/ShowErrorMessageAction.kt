package app.talvovio

/**
 * The activation failed with an error the guest acknowledges in a dialog.
 */
data class ShowErrorMessageAction(val message: String) : ActivateTalvoVioAction()
