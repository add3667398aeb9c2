/*
 * Registers a device token for a platform; accountToken may be null.
 */
package app.repository2

import io.reactivex.Completable

interface DeviceRegistrationRepository {
    fun registerDevice(token: String, platform: String, accountToken: String?): Completable
}
