package app.validation

/**
 * The payment block of the check.
 *
 * @param isPaymentAvailable the user may pay with the chosen type now
 * @param isCardSupported the chosen card type is supported
 * @param additionalData what is shown next to the chosen payment type
 */
data class PaymentControls(
    val isPaymentAvailable: Boolean,
    val isCardSupported: Boolean,
    val additionalData: PaymentTypeAdditionalData
)

/**
 * What is shown next to the chosen payment type: nothing, its name, or its name with an icon
 * (null when the card brand has none).
 */
sealed class PaymentTypeAdditionalData {
    object Empty : PaymentTypeAdditionalData()
    data class Plain(val name: String) : PaymentTypeAdditionalData()
    data class Named(val name: String, val iconRes: Int?) : PaymentTypeAdditionalData()
}
