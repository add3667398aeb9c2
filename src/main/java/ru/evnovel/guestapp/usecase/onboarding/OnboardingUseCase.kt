/*
 * Decides whether onboarding is shown: only when the app config enables it and storage has not yet
 * recorded it as passed, so after setOnboardingPassed every later check returns false.
 */
package ru.evnovel.guestapp.usecase.onboarding

import app.visits.DisposableScope
import com.redmadrobot.plazius.model.storage.PersistentStorage
import config.AppConfigManager

class OnboardingUseCase(
    private val persistentStorage: PersistentStorage,
    private val appConfigManager: AppConfigManager,
) : DisposableScope() {

    fun isNeedToShowOnboarding(): Boolean =
        appConfigManager.isOnboardingEnabled() && !persistentStorage.storage().isOnboardingPassed()

    fun setOnboardingPassed() {
        persistentStorage.storage().setOnboardingPassed()
    }

    companion object {
        private const val TAG = "OnboardingUseCase"
    }
}
