package pay

/**
 * What the screen hosting the payment code asks of it: renew the code now (a pull to refresh).
 */
interface OnMainPayFragmentInteractionCallback {
    fun refresh()
}
