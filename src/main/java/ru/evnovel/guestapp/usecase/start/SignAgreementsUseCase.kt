/*
 * Serves the agreements step of the start flow: it asks OnboardingUseCase whether onboarding is
 * still needed, loads information URLs from InformationRepository, and marks the agreements as
 * signed. Both repository calls pass through the ioToMain helpers before being returned.
 */
package ru.evnovel.guestapp.usecase.start

import com.redmadrobot.plazius.model.app.InformationUrl
import app.visits.DisposableScope
import app.repository2.InformationRepository
import app.rx.ioToMainCompletable
import app.rx.ioToMainSingle
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.usecase.onboarding.OnboardingUseCase
import logging.Logger

/**
 * Use case for agreements signing
 */
class SignAgreementsUseCase(
        private val onboardingUseCase: OnboardingUseCase,
        private val infoRepository: InformationRepository
) : DisposableScope() {

    companion object {
        private const val TAG = "SignAgreementsUseCase"
    }

    fun isNeedToShowOnboarding(): Boolean = onboardingUseCase.isNeedToShowOnboarding()

    fun loadUrls(): Single<List<InformationUrl>> =
            infoRepository
                    .getInformationUrls()
                    .ioToMainSingle()

    /**
     * A failure to mark the agreements as signed is only logged at debug level and then turned
     * into normal completion. The repository's error therefore never reaches callers, and they
     * cannot tell whether the mark was saved.
     */
    fun signAgreements(): Completable =
            infoRepository
                   .markAgreementsSigned()
                   .doOnError { Logger.tag(TAG).d(it) }
                   .onErrorComplete()
                   .ioToMainCompletable()
}
