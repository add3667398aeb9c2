package common

/**
 * Decides when the payment result screen asks the user to switch notifications on.
 */
interface AlertManager {

    /**
     * Records that a payment result was shown.
     */
    fun markResultShown()

    fun arePermissionsGranted(): Boolean

    /**
     * Whether this payment result should ask for notifications.
     */
    fun shouldShowResult(): Boolean
}
