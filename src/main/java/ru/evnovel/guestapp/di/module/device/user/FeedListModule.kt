/*
 * Dagger module for the personal feed. FeedDataRepository reads through the API holder and the
 * favourite places repository. PersonalFeedUseCase combines it with campaigns, organization
 * wallets, common storage, location, resources, profile, duration tracking, analytics and crash
 * reporting.
 */
package ru.evnovel.guestapp.di.module.device.user

import analytics.Analytics
import analytics.EventDurationTracker
import app.repository2.MarketingCampaignRepository
import app.repository2.OrganizationWalletRepository
import app.repository2.UserProfileRepository
import com.redmadrobot.plazius.model.analytics.CrashReporter
import com.redmadrobot.plazius.model.storage.CommonStorage
import dagger.Module
import dagger.Provides
import com.redmadrobot.plazius.network.Api
import com.redmadrobot.plazius.network.ApiHolder
import ru.evnovel.guestapp.business_logic.feed.FeedDataRepository
import ru.evnovel.guestapp.repository.favorites.FavoritePlacesRepository
import resources.ResourceManager
import ru.evnovel.guestapp.repository.FeedRepository
import ru.evnovel.guestapp.repository.LocationRepository
import ru.evnovel.guestapp.usecase.feed.PersonalFeedUseCase

/**
 * The personal feed: feed sections, campaigns, the user's places and profile.
 */
@Module
class FeedListModule {

    /**
     * The parameter named persistentStorage is a CommonStorage, not the PersistentStorage used by
     * other modules. Arguments are passed by position, so their order must match the use case's
     * constructor.
     */
    @Provides
    fun providePersonalFeedUseCase(
        feedRepository: FeedRepository,
        campaignsRepository: MarketingCampaignRepository,
        organizationsListRepository: OrganizationWalletRepository,
        persistentStorage: CommonStorage,
        locationRepository: LocationRepository,
        resourceManager: ResourceManager,
        profileRepository: UserProfileRepository,
        eventDurationTracker: EventDurationTracker,
        analytics: Analytics,
        crashReporter: CrashReporter
    ): PersonalFeedUseCase = PersonalFeedUseCase(
        feedRepository,
        campaignsRepository,
        organizationsListRepository,
        persistentStorage,
        locationRepository,
        resourceManager,
        profileRepository,
        eventDurationTracker,
        analytics,
        crashReporter
    )

    /**
     * Takes the favourite places repository from the graph. Where UserFavoritesModule's UserScope
     * binding is in that graph, the feed and the favourites screen share one repository instance.
     */
    @Provides
    fun provideFeedRepository(
        api: ApiHolder<Api>,
        favoritePlacesRepository: FavoritePlacesRepository
    ): FeedRepository = FeedDataRepository(api, favoritePlacesRepository)
}
