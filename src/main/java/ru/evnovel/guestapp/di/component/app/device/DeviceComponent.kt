/*
 * Declares the device-level Dagger subcomponent, which holds DeviceScope bindings and fills the
 * application, the messaging service, one activity and a set of presenters and dialogs through its
 * inject methods. It is created through its nested Builder from the eight listed modules. It then
 * hands out builders for the user and split-invite subcomponents, which inherit every binding it
 * holds, so this graph has to be built before either of them can exist.
 */
package ru.evnovel.guestapp.di.component.app.device

import imageviewer.ImageViewerPresenter
import app.di.PushModule
import app.campaigns.CampaignsListPresenter2
import app.checkin.CheckInTablePresenter2
import app.paymentresult.AboutSecurityPresenter
import app.paymentresult.LinkCardHintPresenter
import app.paymentresult.SpasiboHintPresenter
import app.profile.ExitPresenter
import app.profile.InitPresenter
import app.organizations.OrganizationListPresenter
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.internal.notifications.EvnovelFirebaseMessagingService
import com.redmadrobot.plazius.ui.activity.campaigns.CampaignInfoActivity
import dagger.Subcomponent
import dialogs.RatePlayStoreDialog
import notificationpresenters.EnableNotificationsPresenter
import code.CodePresenter
import rateapp.RateAppPresenter
import ru.evnovel.guestapp.di.component.app.device.split.SplitInviteComponent
import ru.evnovel.guestapp.di.component.app.device.user.UserComponent
import ru.evnovel.guestapp.di.scope.device.DeviceScope
import ru.evnovel.guestapp.presentation.presenter.checkin.CheckInTablePresenter
import ru.evnovel.guestapp.presentation.presenter.stamps.GiftInfoPresenter
import app.di.module.CoachModule
import app.di.module.CountriesWithCitiesModule
import app.di.module.InfoModule
import app.di.module.LocationModule
import app.di.module.MapInfoModule
import app.di.module.RateAppModule
import app.di.module.UiKitModule
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupPresenter
import gifts.GiftInfoPresenter2
import gifts.GiftListPresenter

/**
 * Bindings annotated with DeviceScope are created once per DeviceComponent instance and shared by
 * everything injected from it or from its children.
 */
@DeviceScope
@Subcomponent(modules = [
    RateAppModule::class,
    CoachModule::class,
    UiKitModule::class,
    InfoModule::class,
    MapInfoModule::class,
    LocationModule::class,
    PushModule::class,
    CountriesWithCitiesModule::class
])
interface DeviceComponent {
    fun inject(app: App)

    fun inject(authDebugMode: EvnovelFirebaseMessagingService)
    fun inject(entryActivity: CampaignInfoActivity)
    fun inject(enableNotificationsPresenter: EnableNotificationsPresenter)
    fun inject(accomActivity: AboutSecurityPresenter)
    fun inject(spasiboHintPresenter: SpasiboHintPresenter)
    fun inject(tableCardHintPresenter: LinkCardHintPresenter)

    fun inject(organizationListPresenter: OrganizationListPresenter)
    fun inject(codePresenter: CodePresenter)
    fun inject(rateAppPresenter: RateAppPresenter)
    fun inject(presenter: CheckInTablePresenter)

    fun inject(presenter: GiftInfoPresenter)
    fun inject(presenter: CampaignsListPresenter2)
    fun inject(presenter: CheckInTablePresenter2)
    fun inject(initPresenterent: InitPresenter)
    fun inject(exitPresenter: ExitPresenter)

    fun inject(giftGroupPresenter: GiftGroupPresenter)
    fun inject(giftInfoPresenter: GiftInfoPresenter2)
    fun inject(giftListPresenter: GiftListPresenter)

    fun inject(presenter: RatePlayStoreDialog)
    fun inject(imageViewerPresenter: ImageViewerPresenter)

    /**
     * Each builder from here creates a new UserComponent that reads all device bindings, so
     * DeviceScope objects stay shared across user graphs.
     */
    fun userBuilder(): UserComponent.Builder
    /**
     * The split-invite graph is a child of this device graph, so it cannot reach UserScope
     * bindings.
     */
    fun splitInviteBuilder(): SplitInviteComponent.Builder

    /**
     * Dagger matches each setter to a module by its parameter type, so method and parameter names
     * have no effect. A module without a usable no-argument constructor must be set, or build()
     * throws IllegalStateException.
     */
    @Subcomponent.Builder
    interface Builder {
        fun build(): DeviceComponent

        fun pushModule(pushModule: PushModule): Builder
        fun mapInfoModule(module: MapInfoModule): Builder
        fun coachModule(coachModule: CoachModule): Builder
        fun uiKitModule(module: UiKitModule): Builder
        fun locationModule(placeHybridFragmentModule: LocationModule): Builder
        fun countriesWithCitiesModule(countriesWithCitiesModule: CountriesWithCitiesModule): Builder
        fun infoModule(infoModule: InfoModule): Builder
        fun rateAppModule(modile: RateAppModule): Builder
        }
}
