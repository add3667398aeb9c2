package ru.evnovel.guestapp.di.component.app.device.user.gift

import dagger.Module
import dagger.Provides
import resources.ResourceManager
import ru.evnovel.guestapp.di.scope.device.user.GiftGroupScope
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupPresenter
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupScreenData

/**
 * Holds the screen data of one gift group screen, so the graph must receive it through its
 * builder.
 */
@Module
class GiftGroupModule(
    private val giftGroupScreenData: GiftGroupScreenData
) {

    @Provides
    @GiftGroupScope
    fun provideGiftGroupPresenter(resourceManager: ResourceManager): GiftGroupPresenter =
        GiftGroupPresenter(giftGroupScreenData, resourceManager)
}
