package app.talvovio

/**
 * The activation failed with an error shown at the code field.
 */
data class ShowErrorAction(val message: String) : ActivateTalvoVioAction()
