/*
 * Carries the outcome of phone validation for sign-in: the entered phone, whether it is valid, and
 * which warning to show.
 */
package ru.evnovel.guestapp.model.auth

data class AuthValidationState(
    val isPhoneValid: Boolean,
    val phone: String,
    val warningMessageType: WarningMessageType,
) {
    /**
     * Set once from isPhoneValid; as a body property it is left out of equals, hashCode and
     * toString.
     */
    val isValid = isPhoneValid

    enum class WarningMessageType {
        NONE,
        PHONE_ERROR
    }

    companion object {
        val default: AuthValidationState by lazy {
            AuthValidationState(
                isPhoneValid = false,
                phone = "",
                warningMessageType = WarningMessageType.NONE
            )
        }
    }

}
