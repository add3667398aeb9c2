package app.checkout

/**
 * The guest's review of the visit, as chosen with the rating buttons: the use case's name for
 * [DialogButton].
 */
typealias ReviewState = DialogButton
