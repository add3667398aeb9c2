/*
 * Base type for every UI action that a cheque-code activation can produce.
 */
package app.talvovio

sealed class ActivateTalvoVioAction
