package com.redmadrobot.plazius.ui_data.check_in

/**
 * The state of the payment code on the check-in by payment code screen.
 */
sealed class BarcodeState {

    /** A new code is being requested. */
    object Loading : BarcodeState()

    /** The code is shown. */
    object Ready : BarcodeState()

    /** The code could not be had; the screen offers a retry. */
    object Error : BarcodeState()
}
