/*
 * Push contract: it registers or clears the remote token and turns a push JSON payload into a
 * Push.
 */
package ru.evnovel.guestapp.repository.notification

import com.redmadrobot.plazius.model.app.Push
import io.reactivex.Completable
import io.reactivex.Single

interface PushRepository {

    fun clearRemoteToken(token: String): Completable

    fun clearRemoteTokenLogout(token: String): Completable

    fun processPush(pushJson: String, appScheme: String): Single<Push>

    fun updateRemoteToken(token: String, enabled: Boolean): Completable
}
