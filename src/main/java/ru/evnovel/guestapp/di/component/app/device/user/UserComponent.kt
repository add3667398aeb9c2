/*
 * Declares the user-level Dagger subcomponent, built from the device graph's userBuilder() with
 * the seven modules its Builder accepts. One instance holds the UserScope bindings and injects two
 * main activities, an activity injector and the favorites presenter. It is also the parent of many
 * feature subcomponents, reached through its builder methods. Every child built from it sees both
 * user and device bindings, so a user graph must exist before any of those screens can be
 * injected.
 */
package ru.evnovel.guestapp.di.component.app.device.user

import dagger.Subcomponent
import app.di.AuthModule
import app.di.AuthModule2
import app.di.CacheModule
import app.di.OrganizationModule2
import app.di.ProfileModule
import app.di.RpkModule
import app.di.component.CampaignComponent
import app.di.component.CompilationComponent
import app.di.component.FeedbackComponent
import app.di.component.HistoryComponent
import app.di.component.MarketingCampaignComponent
import app.di.component.MiscComponent
import app.di.component.NetworkComponent
import app.di.component.PaginationComponent
import app.di.component.PresentersComponent
import app.di.component.SearchComponent
import app.di2.AppComponent2
import app.inject.ActivityInjector
import com.redmadrobot.plazius.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.features.favorites.FavoritesPresenter
import ru.evnovel.guestapp.di.component.app.device.user.abonement.AbonementComponent
import ru.evnovel.guestapp.di.component.app.device.user.active_search.ActiveSearchComponent
import ru.evnovel.guestapp.di.component.app.device.user.campaign.CampaignsListComponent
import ru.evnovel.guestapp.di.component.app.device.user.compilation.CompilationsListComponent
import ru.evnovel.guestapp.di.component.app.device.user.coupon.CouponComponent
import ru.evnovel.guestapp.di.component.app.device.user.feed.FeedListComponent
import ru.evnovel.guestapp.di.component.app.device.user.gallery.GalleryComponent
import ru.evnovel.guestapp.di.component.app.device.user.gift.GiftGroupComponent
import ru.evnovel.guestapp.di.component.app.device.user.map.MapComponent
import ru.evnovel.guestapp.di.component.app.device.user.order.OrderComponent
import ru.evnovel.guestapp.di.component.app.device.user.place.PlaceComponent
import ru.evnovel.guestapp.di.component.app.device.user.place_about.PlaceAboutComponent
import ru.evnovel.guestapp.di.component.app.device.user.reservation.ReservationsHistoryComponent
import ru.evnovel.guestapp.di.component.app.device.user.web_reservation.WebReservationComponent
import ru.evnovel.guestapp.di.module.device.user.UserFavoritesModule
import ru.evnovel.guestapp.di.scope.device.user.UserScope

/**
 * UserScope bindings exist once per UserComponent, so each new user graph gets fresh instances
 * while DeviceScope objects from the parent stay the same.
 */
@UserScope
@Subcomponent(modules = [
    AuthModule2::class,
    CacheModule::class,
    AuthModule::class,
    OrganizationModule2::class,
    UserFavoritesModule::class,
    ProfileModule::class,
    RpkModule::class
])
interface UserComponent {

    /**
     * Two overloads serve two distinct MainActivity classes, one imported and one written with its
     * full package name. The argument's static type chooses which overload runs, and with it whose
     * fields are filled.
     */
    fun inject(mainActivity: MainActivity)
    fun inject(mainActivity: ru.evnovel.guestapp.ui.activity.main.MainActivity)
    fun inject(activityInjector: ActivityInjector)
    fun inject(favoritesPresenter: FavoritesPresenter)

    /**
     * Each builder method returns a fresh builder for a child graph that inherits every binding
     * here. A type already bound in this graph or the device graph must not be bound again in a
     * child, or Dagger reports a duplicate binding.
     */
    fun networkBuilder(): NetworkComponent.NetworkComponentBuilder
    fun profileBuilder(): PresentersComponent.PresentersComponentBuilder
    fun campaignsBuilder(): CampaignComponent.CampaignComponentBuilder
    fun rpkBuilder(): MiscComponent.MiscComponentBuilder
    fun referralCampaignBuidler(): MarketingCampaignComponent.MarketingCampaignComponentBuilder
    fun compilationBuilder(): CompilationComponent.CompilationComponentBuilder
    /**
     * The method name does not need to match the child type: checkInBuilder() yields the
     * OrderComponent builder because Dagger links children by return type.
     */
    fun checkInBuilder(): OrderComponent.Builder
    fun webReservationComponentBuilder(): WebReservationComponent.Builder
    fun sendPosNfcTagBuilder(): FeedbackComponent.FeedbackComponentBuilder
    fun organizationBuilder(): PaginationComponent.PaginationComponentBuilder
    fun historyBuilder(): HistoryComponent.HistoryComponentBuilder
    fun searchBuilder() : SearchComponent.SearchComponentBuilder

    fun giftGroupBuilder(): GiftGroupComponent.Builder
    fun abonementBuilder(): AbonementComponent.Builder
    fun couponBuilder(): CouponComponent.Builder

    fun activeSearchBuilder(): ActiveSearchComponent.Builder
    fun galleryBuilder(): GalleryComponent.Builder
    fun feedListBuilder(): FeedListComponent.Builder
    fun placeBuilder(): PlaceComponent.Builder
    fun campaignsListBuilder(): CampaignsListComponent.Builder
    fun compilationsListBuilder(): CompilationsListComponent.Builder
    fun mapBuilder(): MapComponent.Builder
    /**
     * Through this method AppComponent2 becomes a child of the user graph and inherits its
     * bindings.
     */
    fun mapInfoBuilder(): AppComponent2.Builder
    fun enterPromocodeBuilder(): EnterPromocodeComponent.Builder
    fun placeAboutBuilder(): PlaceAboutComponent.Builder
    fun reservationsHistoryComponentBuilder(): ReservationsHistoryComponent.Builder
    /**
     * As in the device builder, setters bind by parameter type, so debugPanelModule supplies
     * AuthModule2. Any module that needs constructor arguments must be given before build().
     */
    @Subcomponent.Builder
    interface Builder {

        /**
         * Each build() call makes a separate user graph with its own UserScope instances.
         */
        fun build(): UserComponent

        fun debugPanelModule(module: AuthModule2): Builder
        fun cacheModule(authModule: CacheModule): Builder
        fun authModule(authModule: AuthModule): Builder
        fun organizationModule(authModule: OrganizationModule2): Builder
        fun favoritesModule(favoritesModule: UserFavoritesModule): Builder
        fun profileModule(favoritesModule: ProfileModule): Builder
        fun rpkModule(rpkModule: RpkModule): Builder
    }
}
