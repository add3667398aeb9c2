package ru.evnovel.guestapp.dto

/** Whether the app can know where the guest is, and if not, why. */
sealed class LocationState {

    /** Permission is granted and location is on. */
    object LocationEnabled : LocationState()

    /** Permission is granted but location is off on the device. */
    object DeviceLocationDisabled : LocationState()

    /** Permission is not granted; [neverAskAgain] is set once the guest asked not to be asked. */
    data class PermissionsNotGranted(private val neverAskAgain: Boolean) : LocationState() {
        fun isNeverAskAgain(): Boolean = neverAskAgain
    }
}
