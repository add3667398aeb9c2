/*
 * Gathers profile-screen data from the profile, payment and promocode repositories and sends
 * profile analytics events. User and payment info are joined with combineLatest: the first item
 * comes once both sources have emitted, and after that every emission from either source produces
 * a new item. The support-channel list is built from the user's phone and string resources, and
 * Viber is left out when no activity can open its URL. The refresh methods start a repository
 * logout in fire-and-forget style and give the caller nothing to wait on.
 */
package app.profile.interactor

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import ru.evnovel.client.R.string as AppStrings
import com.redmadrobot.plazius.model.analytics.Events
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.evnovel.model.app.profile.UserAndPaymentInfo
import com.redmadrobot.plazius.model.app.promocode.PromocodeCampaign
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData
import com.redmadrobot.plazius.model.ui_data.profile.SupportTypeData.ExternalAppData
import app.repository2.PaymentMethodRepository
import app.repository2.UserProfileRepository
import app.rx.PhoneFormatter
import app.rx.ioToMainCompletable
import app.rx.ioToMainObservable
import app.rx.subscribeCompletable
import app.visits.DisposableScope
import analytics.Analytics
import io.reactivex.Observable
import io.reactivex.Single
import ru.evnovel.guestapp.repository.promocode.PromocodeCampaignsRepository
import resources.ResourceManager

class ProfileInteractor(
    private val profileRepository: UserProfileRepository,
    private val resourceManager: ResourceManager,
    private val paymentSourceRepository: PaymentMethodRepository,
    private val promocodeCampaignsRepository: PromocodeCampaignsRepository,
    private val analytics: Analytics
) : DisposableScope() {

    fun observeUserAndPaymentInfo(): Observable<UserAndPaymentInfo> {
        // Each source is switched with ioToMainObservable on its own before the two are combined.
        return Observable.combineLatest(profileRepository
            .observeUserInfo()
            .map { it.orFall }
            .ioToMainObservable(),
            paymentSourceRepository
                .observeUserPaymentAccounts()
                .map { it.orFall }
                .ioToMainObservable(),
            { userInfo, userPaymentInfo -> UserAndPaymentInfo(userInfo, userPaymentInfo) }
        )
    }

    fun observeActivatedCampaigns(): Single<List<PromocodeCampaign>> {
        return promocodeCampaignsRepository.getActivatedCampaigns()
    }

    fun getSupportTypes(context: Context): Single<List<SupportTypeData>> {
        return profileRepository
            .getUserInfo2()
            .map {
                // The phone is converted once and used in both the VK ref and the Viber context
                // parameters.
                val normalizedPhone = PhoneFormatter.toLinkFormat(it.phone)

                listOf(
                    ExternalAppData(
                        resourceManager.getString(AppStrings.supportTelegramTitle),
                        String.format("https://t.me/%s", resourceManager.getString(AppStrings.supportTelegramAccount))
                    ),
                    ExternalAppData(
                        resourceManager.getString(AppStrings.supportVkTitle),
                        String.format("https://vk.me/%s?ref=$normalizedPhone", resourceManager.getString(AppStrings.supportVkAccount))
                    ),
                    // Viber is offered only when some installed app can open its link
                    ExternalAppData(
                        resourceManager.getString(AppStrings.supportViberTitle),
                        String.format("viber://pa?chatURI=%s&context=$normalizedPhone", resourceManager.getString(AppStrings.supportViberAccount))
                    ).takeIf { hasExternalAppHandler(context, it) }
                ).filterNotNull()
            }
    }

    /**
     * Queries the package manager for activities that match a VIEW intent on the entry's URL with
     * MATCH_DEFAULT_ONLY, and any match counts. The cast means only ExternalAppData may be passed;
     * any other subtype throws ClassCastException.
     */
    private fun hasExternalAppHandler(context: Context, data: SupportTypeData): Boolean {
        val intent = Intent("android.intent.action.VIEW")
        intent.data = Uri.parse ((data as ExternalAppData).url)

        return context
            .packageManager
            .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            .firstOrNull() != null
    }


    /**
     * An item whose hasError is true becomes EmptyState instead of ending the stream. Unlike the
     * other observers, this one adds no io-to-main scheduling.
     */
    fun observeUserState(): Observable<ProfileState> {
        return profileRepository.observeUserInfo().map {
            if (it.hasError()) {
                ProfileState.EmptyState
            } else {
                ProfileState.LoadedState(it.orFall)
            }
        }
    }

    /**
     * Each track method sends one Events value to analytics and does nothing else. Some send
     * constants and others build the event from their arguments.
     */
    fun trackAboutAppTap() {
        analytics.track(Events.PROFILE_SCREEN_ABOUT_APP_TAP)
    }

    fun trackFaqButtonClick() {
        analytics.track(Events.faqButtonClick())
    }

    fun trackFeedbackScreenOpen() {
        analytics.track(Events.FEEDBACK_SCREEN_OPEN_TAP)
    }

    fun trackHistoryTap() {
        analytics.track(Events.HISTORY_TAP_EVENT)
    }

    fun trackExit() {
        analytics.track(Events.EXIT)
    }

    fun trackWalletTap(wallet: Wallet, organization: OrganizationInfo) {
        analytics.track(Events.profileScreenWalletTap(wallet, organization))
    }

    fun trackPaymentVariantsOpen() {
        analytics.track(Events.PAYMENT_VARIANTS_OPEN)
    }

    fun trackSupportChannelSelect(supportChannelName: String) {
        analytics.track(Events.supportChannelSelect(supportChannelName))
    }

    fun trackSupportChatClick() {
        analytics.track(Events.supportChatClick())
    }

    fun trackTryToBindCard(addCard: Boolean) {
        // The event is always tagged with the source "profile".
        analytics.track(Events.tryToBindCard(addCard, "profile"))
    }

    fun trackAllWalletsTap() {
        analytics.track(Events.PROFILE_SCREEN_ALL_WALLETS_TAP)
    }

    fun trackProfileScreenOpen() {
        analytics.track(Events.PROFILE_SCREEN_OPEN)
    }

    /**
     * Calls the repository's logout on io-to-main with an empty callback, so the caller gets no
     * completion or error signal.
     */
    fun refreshUserInfo() {
        profileRepository
            .logout()
            .ioToMainCompletable()
            .subscribeCompletable {  }
    }

    fun refreshAll() {
        profileRepository
            .logout()
            .ioToMainCompletable()
            .subscribeCompletable {  }

        // unbindCard is called once the logout subscription is set up; it does not wait for logout
        // to complete.
        paymentSourceRepository.unbindCard()
    }
}
