/*
 * Serves the profile screen from the user profile repository and a per-phone ads-agreement store.
 * Agreement reads and writes both run the phone number through PhoneFormatter.normalize and then
 * format, so they use the same key. User info comes from the repository's stream, passed through
 * orFall and moved with the io-to-main helpers. Saving reads the current user once, uploads a new
 * photo first if there is one, then writes the merged result.
 */
package app.profile.interactor

import com.redmadrobot.evnovel.model.app.UserInfo
import com.redmadrobot.evnovel.model.app.profile.UserInfoToEdit
import app.repository2.AdsAgreementStorage
import app.repository2.UserProfileRepository
import app.rx.PhoneFormatter
import app.rx.ioToMainCompletable
import app.rx.ioToMainObservable
import app.visits.DisposableScope
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class ProfileAdsInteractor(
    private val profileRepository: UserProfileRepository,
    private val evnovelAdsAgreementRepository: AdsAgreementStorage
) : DisposableScope() {

    fun observeProfileFlag(): Single<Boolean> = profileRepository.getNotificationsEnabled()

    fun enableProfileFlag() {
        profileRepository.setNotificationsEnabled(true)
    }

    /**
     * A phone with no stored agreement counts as not agreed.
     */
    fun isEvnovelAdsAgreed(phoneNumber: String): Boolean =
        evnovelAdsAgreementRepository.getEvnovelAdsAgreementState(
            PhoneFormatter.format(PhoneFormatter.normalize(phoneNumber))
        ) ?: false

    /**
     * Uses the same normalize-then-format key as isEvnovelAdsAgreed; change both together or saved
     * agreements stop being found.
     */
    fun setEvnovelAdsAgreement(agreed: Boolean, phoneNumber: String) {
        evnovelAdsAgreementRepository.addEvnovelAdsAgreement(
            agreed = agreed,
            phoneHash = PhoneFormatter.format(
                PhoneFormatter.normalize(phoneNumber)
            )
        )
    }

    fun observeUserInfo(): Observable<UserInfo> {
        return profileRepository.observeUserInfo()
            .map { it.orFall }
            .ioToMainObservable()
    }

    fun saveUserInfo(userInfoToEdit: UserInfoToEdit): Completable {
        return profileRepository.observeUserInfo()
            .firstOrError()
            .map { it.orFall }
            .flatMapCompletable { userInfo ->
                (userInfoToEdit.photo?.let { photo ->
                    profileRepository.uploadAvatar(photo)
                } ?: Completable.complete())
                    .andThen(
                        profileRepository.updateUserInfo(userInfoToEdit.mapToUserInfo(userInfo))
                    )
            }
            .ioToMainCompletable()
    }
}
