package ru.evnovel.guestapp.di.component.app.device.user.gift

import dagger.Subcomponent
import ru.evnovel.guestapp.di.scope.device.user.GiftGroupScope
import ru.evnovel.guestapp.ui.activity.stamps.gift.GiftGroupActivity

/**
 * Graph of one gift group screen; GiftGroupModule holds its screen data.
 */
@GiftGroupScope
@Subcomponent(modules = [GiftGroupModule::class])
interface GiftGroupComponent {

    fun inject(activity: GiftGroupActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): GiftGroupComponent

        fun giftGroupModule(module: GiftGroupModule): Builder
    }
}
