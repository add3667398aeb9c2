/*
 * Wraps the repositories, the duration tracker and analytics behind one entry point for
 * phone-number sign-in. sendSms fetches a reCAPTCHA token and then signs in, verifySmsCode signs
 * up with the received code, and the ads-agreement methods store and look up consent under a hash
 * of the phone number. The class keeps no state of its own, so all state lives in the injected
 * objects. Duration tracking is started by resendSms and trackSmsCodeSuccess and closed by
 * trackSuccessAuth.
 */
package auth

import analytics.Analytics
import analytics.EventDurationTracker
import logging.Logger
import com.redmadrobot.plazius.model.analytics.DurationEvent
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.evnovel.model.app.UserInfo
import app.repository2.AdsAgreementStorage
import app.repository2.InformationRepository
import app.repository2.TokenRepository
import app.repository2.UserProfileRepository
import app.repository2.UserRepository
import app.rx.PhoneFormatter
import app.rx.ioToIoCompletable
import app.rx.subscribeCompletable
import app.threads.ThreadSchedulers
import io.reactivex.Completable
import io.reactivex.Single
import ru.evnovel.guestapp.exception.XException

class AuthInteractor(
    private val authRepository: UserRepository,
    private val reCaptchaRepository: TokenRepository,
    private val eventDurationTracker: EventDurationTracker,
    private val infoRepository: InformationRepository,
    private val analytics: Analytics,
    private val profileRepository: UserProfileRepository,
    private val evnovelAdsAgreementRepository: AdsAgreementStorage,
) {
    fun verifySmsCode(phoneNumber: String, code: String): Completable {
        // The phone is converted by PhoneFormatter.toServerPhone, and the repository's Completable
        // is returned as is, so the caller decides when it runs.
        return authRepository.signUp(PhoneFormatter.toServerPhone(phoneNumber), code)
    }

    fun clearAuthState() {
        authRepository.clear()
    }

    fun getProfile(): Single<UserInfo> {
        return profileRepository.getUserInfo2()
    }

    fun hasAdsAgreement(phoneNumber: String): Boolean {
        // Any stored state counts as agreement existing, whatever its content, because only the
        // null check is made; the normalize-then-hash key must match the one used by
        // setAdsAgreement.
        return evnovelAdsAgreementRepository
            .getEvnovelAdsAgreementState(
                phoneHash = PhoneFormatter.toHash(PhoneFormatter.normalize(phoneNumber)),
            ) != null
    }

    fun reportError(throwable: Throwable) {
        // The same throwable goes to both tracker calls.
        eventDurationTracker.recordError(throwable)
        eventDurationTracker.trackError(throwable)
    }


    fun trackSuccessAuth(phoneNumber: String) {
        // The running duration is finished before the success event is sent.
        eventDurationTracker.finish()
        analytics.track(
            Events.getSuccessAuth(
                phone = PhoneFormatter.toHash(phoneNumber),
                authType = Events.AuthType.PHONE
            )
        )
    }

    fun trackErrorAuth(code: String, errorMessage: String) {
        analytics.track(Events.getErrorAuth(code, errorMessage, Events.AuthType.PHONE))
    }


    fun trackSmsCodeSuccess(isMapRendered: Boolean) {
        analytics.track(Events.SMS_CODE_SUCCESS)
        // A map-render duration is started only when the map is not yet shown.
        if (!isMapRendered) {
            eventDurationTracker.startEvent(DurationEvent.SmsToMapRenderEvent())
        }
    }

    fun trackSmsCodeStart() {
        analytics.track(Events.SMS_CODE_START)
    }

    fun resendSms() {
        analytics.track(Events.SMS_CODE_REPEAT)
        // A resend is reported as a ResendSmsException, and a fresh AuthEvent duration begins
        // afterwards.
        reportError(XException.CustomException.ResendSmsException())
        eventDurationTracker.startEvent(DurationEvent.AuthEvent())
    }

    fun sendSms(phone: String): Completable {
        // If the token source fails, signIn is never called and the error reaches the subscriber;
        // observeOn moves the signIn call onto the background scheduler.
        return reCaptchaRepository.token
            .observeOn(ThreadSchedulers.background())
            .flatMapCompletable { reCaptchaToken -> authRepository.signIn(PhoneFormatter.toServerPhone(phone), reCaptchaToken) }
    }

    fun acceptAdsAgreement() {
        // This runs fire-and-forget: errors are logged and then swallowed by onErrorComplete, and
        // the method returns Unit, so callers cannot observe completion or failure.
        infoRepository.clearInformation()
            .doOnError { Logger.tag("CheckSmsUseCase").log(it) }
            .onErrorComplete()
            .ioToIoCompletable()
            .subscribeCompletable {}
    }


    fun setAdsAgreement(isAgreed: Boolean, phoneNumber: String) {
        // Uses the same normalize-then-hash key that hasAdsAgreement reads.
        evnovelAdsAgreementRepository
            .addEvnovelAdsAgreement(
                agreed = isAgreed,
                phoneHash = PhoneFormatter.toHash(PhoneFormatter.normalize(phoneNumber))
            )
    }

    companion object
}
