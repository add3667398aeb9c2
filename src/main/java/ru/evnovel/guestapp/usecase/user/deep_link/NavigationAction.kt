package ru.evnovel.guestapp.usecase.user.deep_link

import app.validation.CheckParams
import com.redmadrobot.evnovel.model.app.ActiveVisit
import com.redmadrobot.plazius.model.app.BonusChangedPush
import com.redmadrobot.plazius.model.app.CompilationDeepLink
import com.redmadrobot.plazius.model.app.ExternalAction
import com.redmadrobot.plazius.model.app.MapWithTagsDeeplink
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.PosNfcTag
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.evnovel.model.app.UnAuthData
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import com.redmadrobot.plazius.model.app.checkin.TableNumber
import com.redmadrobot.plazius.model.app.marketing_campaigns.MarketingCampaign
import splitorder.SplitOrderParams
import ru.evnovel.guestapp.model.place.PlaceId

/**
 * Navigation targets produced from deep links. Subclasses are plain classes, not data classes, so
 * two instances with the same arguments are not equal. Nullable parameters default to null, so
 * callers pass only what they have. An ExternalAction given to the login, onboarding, autodetect
 * or agreements actions rides along with that step.
 */
sealed class NavigationAction : DeepLinkAction() {

    /** Переход на логин */
    class SwitchToLoginAction(
            val unAuthData: UnAuthData? = null,
            val externalAction: ExternalAction? = null
    ) : NavigationAction()

    /** Переход в профиль */
    object SwitchToProfileScreenAction : NavigationAction()

    /** Переход на экран ленты моих мест */
    object SwitchToFeedScreenAction : NavigationAction()

    /** Переход на главный экран приложения */
    object SwitchToMainScreenAction : NavigationAction()

    /** Переход на экран "Оплата счёта" в главном экране приложения */
    object SwitchToMainPayScreenAction : NavigationAction()

    /** Переход на главный экран с ошибкой */
    class SwitchToMainWithErrorScreenAction(val error: String) : NavigationAction()

    /** Переход на онбординг */
    class SwitchToOnboardingScreenAction(
            val externalAction: ExternalAction? = null
    ) : NavigationAction()

    /** Переход на автоопределение заведения */
    class SwitchToAutoDetectLocationScreenAction(
            val externalAction: ExternalAction? = null
    ) : NavigationAction()

    /** Переход на экран принятия соглашения */
    class SwitchToAcceptAgreementsScreenAction(
            val externalAction: ExternalAction? = null
    ) : NavigationAction()

    /** Переход на экран с создаванием чека(счета) */
    class SwitchToCheckInScreenAction(
            val organizationInfo: OrganizationCheckInInfo,
            val tableNumber: TableNumber? = null,
            val activeVisit: ActiveVisit? = null
    ) : NavigationAction()

    /** Переход на экран с созданием чека(счета) и подгрузкой заведения */
    class SwitchToCheckInScreenWithPlaceAction(val organizationInfo: OrganizationCheckInInfo) : NavigationAction()

    /** Переход на экран кампании */
    class SwitchToCampaignScreenAction(val marketingCampaign: MarketingCampaign,
                                       val organizationInfo: OrganizationInfo
    ) : NavigationAction()

    /** Переход на экран разделения стола */
    class SwitchToSplitOrderScreenAction(val params: SplitOrderParams) : NavigationAction()

    /** Переход на экран счёта */
    class SwitchToCheckScreenAction(val params: CheckParams) : NavigationAction()

    /** Переход на экран истории */
    class SwitchToHistoryScreenAction(val bonusChangedPush: BonusChangedPush) : NavigationAction()

    /** Переход на экран заведения по id */
    class SwitchToPlaceScreenAction(val placeId: PlaceId) : NavigationAction()

    /** Переход на экран отправки NFC-метки кассы */
    class SwitchToSendPosNfcTagScreenAction(val nfcTag: PosNfcTag) : NavigationAction()

    /** Переход на экран с реферальной кампанией */
    class SwitchToReferralCampaignActivityAction(val campaignId: String, val linkId: String) : NavigationAction()

    /**
     * Opens the split invite screen with the data parsed from the split deep link.
     */
    class SwitchToSplitInviteScreenAction(val splitDeepLink: SplitDeepLink) : NavigationAction()

    /**
     * Opens the compilation screen described by its deep link.
     */
    class SwitchToCompilationScreenAction(val deepLink: CompilationDeepLink) : NavigationAction()

    /**
     * Opens the map screen with the tags carried by the deep link.
     */
    class SwitchToMapScreenWithTagsAction(val deepLink: MapWithTagsDeeplink): NavigationAction()

    /**
     * Opens the campaigns feed. It needs no arguments, so one shared object serves every use.
     */
    object SwitchToCampaignsFeedScreenAction: NavigationAction()

    /** Переход на экран устаревшей версии приложения */
    object SwitchToAppDeprecatedScreenAction: NavigationAction()
}
