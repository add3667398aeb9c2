/*
 * Holds an app package name and its deeplink scheme prefix as compile-time constants.
 */
package ru.evnovel.guestapp.utils.apps

class DeliveryClubUtils {
    companion object {
        const val DELIVERY_CLUB_APP_PACKAGE_NAME = "com.deliveryclub"
        const val DELIVERY_CLUB_APP_DEEPLINK = "dclub://"
    }
}
