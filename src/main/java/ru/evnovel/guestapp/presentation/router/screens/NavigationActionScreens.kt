package ru.evnovel.guestapp.presentation.router.screens

import ru.evnovel.guestapp.ui.fragment.search.SearchFragment
import ru.evnovel.guestapp.ui.model.dto.SearchParamsData
import ru.evnovel.guestapp.usecase.user.deep_link.NavigationAction
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * The screen each start or deep-link navigation target opens.
 */
fun NavigationAction.toScreen(): SupportAppScreen =
    when (this) {
        is NavigationAction.SwitchToLoginAction -> LoginScreen.getLoginScreen(unAuthData, externalAction)
        is NavigationAction.SwitchToProfileScreenAction -> MainScreen.getProfileScreen()
        is NavigationAction.SwitchToFeedScreenAction -> MainScreen.getFeedScreen()
        is NavigationAction.SwitchToMainScreenAction -> MainScreen.getMainScreen()
        is NavigationAction.SwitchToMainPayScreenAction -> MainScreen.getPayScreen()
        is NavigationAction.SwitchToMainWithErrorScreenAction -> MainScreen.getMainWithErrorScreen(error)
        is NavigationAction.SwitchToOnboardingScreenAction -> OnboardingScreen.getOnboardingScreen(externalAction)
        is NavigationAction.SwitchToAutoDetectLocationScreenAction ->
            LocationScreen.getAutoLocationDetectScreen(externalAction)
        is NavigationAction.SwitchToAcceptAgreementsScreenAction ->
            AcceptAgreementsScreen.getAcceptAgreementsScreen(externalAction)
        // An active visit means the guest already sits at a table, and a table number read from a
        // tag names the table to check in at: the order screens open. A table link carries the
        // place's id where the number goes, so it opens check-in, where the guest types the table.
        is NavigationAction.SwitchToCheckInScreenAction -> CheckInScreen.getCheckInIntent(
            isUpdate = activeVisit != null || (tableNumber != null && tableNumber.tableNumber != organizationInfo.id),
            organization = organizationInfo,
            number = tableNumber,
            visit = activeVisit
        )
        is NavigationAction.SwitchToCheckInScreenWithPlaceAction ->
            CheckInScreen.getCheckInIntent(organization = organizationInfo)
        is NavigationAction.SwitchToCampaignScreenAction ->
            CampaignScreen.getCampaignScreen(marketingCampaign, organizationInfo)
        is NavigationAction.SwitchToSplitOrderScreenAction -> SplitScreen.getSplitOrderScreen(params)
        is NavigationAction.SwitchToCheckScreenAction -> CheckScreen.getCheckScreen(params)
        is NavigationAction.SwitchToHistoryScreenAction -> HistoryScreen.getHistoryScreen(bonusChangedPush)
        is NavigationAction.SwitchToPlaceScreenAction -> PlaceScreen.getPlaceScreen(placeId)
        is NavigationAction.SwitchToSendPosNfcTagScreenAction -> PosNfcTagScreen.getSendPosNfcTagScreen(nfcTag)
        is NavigationAction.SwitchToReferralCampaignActivityAction ->
            CampaignScreen.getReferralCampaignScreen(campaignId, linkId)
        is NavigationAction.SwitchToSplitInviteScreenAction -> SplitScreen.getSplitInviteScreen(splitDeepLink)
        is NavigationAction.SwitchToCompilationScreenAction ->
            CompilationScreen.getCompilationScreen(deepLink.compilationId)
        // The search tab opens filtered by the link's tags, as a new search.
        is NavigationAction.SwitchToMapScreenWithTagsAction -> MainScreen.getSearchScreen(
            SearchFragment.produceSearchParamsBundle(SearchParamsData.TagId(deepLink.tagIds.toSet(), true))
        )
        is NavigationAction.SwitchToCampaignsFeedScreenAction -> MainScreen.getCampaignsFeedScreen()
        is NavigationAction.SwitchToAppDeprecatedScreenAction -> AppDeprecatedScreen.getAppDeprecatedScreen()
    }
