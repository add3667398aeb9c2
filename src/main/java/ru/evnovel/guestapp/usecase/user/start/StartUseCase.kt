/*
 * Groups the start-up steps, each delegating to a repository or to storage. The user id comes from
 * the user repository and information loading from the information repository. The migration step
 * clears two storage caches one after the other.
 */
package ru.evnovel.guestapp.usecase.user.start

import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.PersistentStorage

import io.reactivex.Completable

import app.visits.DisposableScope

import logging.Logger

import app.repository2.InformationRepository
import app.repository2.UserRepository

class StartUseCase(
    private val persistentStorage: PersistentStorage,
    private val infoRepository: InformationRepository,
    private val authRepository: UserRepository,
    private val crashReporter: CrashReporter
) : DisposableScope() {

    fun getUserId() = authRepository.getUserId()

    fun loadInformationUrls(): Completable = infoRepository.confirmInformation()

    // Cache cleanup failures are logged and reported, then treated as completion.
    fun tryToMigrateFromEvnovel(): Completable =
            persistentStorage.storage().clearOrganizationMapInfoCache()
                    .andThen(persistentStorage.storage().clearOldEvnovelCache())
                    .onErrorComplete {
                        // The predicate returns true for every error, so any failure ends the
                        // chain as completed. If the first clear fails, the second clear is never
                        // subscribed.
                        Logger.tag(TAG).d(it)
                        crashReporter.recordException(it)
                        true
                    }

    companion object {
        private const val TAG = "StartUseCase"
    }
}
