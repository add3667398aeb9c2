/*
 * Immutable snapshot of phone validation, with a shared default for the starting state.
 */
package com.redmadrobot.plazius.model.app.auth

data class AuthValidationState(
    val isPhoneValid: Boolean,
    val phone: String,
    val warningMessageType: WarningMessageType
) {

    /**
     * Set at construction from isPhoneValid; copy() runs the constructor again, so the two stay
     * equal.
     */
    val isValid: Boolean = isPhoneValid

    enum class WarningMessageType {
        NONE,
        PHONE_ERROR
    }

    companion object {
        /**
         * Built once on first access and then shared: empty phone, invalid, no warning.
         */
        val default by lazy {
            AuthValidationState(
                isPhoneValid = false,
                phone = "",
                warningMessageType = WarningMessageType.NONE
            )
        }
    }

}
