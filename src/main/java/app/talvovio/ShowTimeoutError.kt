/*
 * Error action carrying a message plus RetryParams for trying the activation again.
 */
package app.talvovio

import retry.RetryParams

data class ShowTimeoutError(val message: String, val params: RetryParams) :
    ActivateTalvoVioAction()
