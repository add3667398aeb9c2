package ru.evnovel.guestapp.di.component.app.device.user.order.deep_link.enter_phone_component

import dagger.Subcomponent
import ru.evnovel.guestapp.ui.activity.auth.EnterPhoneActivity

/**
 * Graph of the phone entry screen; its bindings come from the deep link component.
 */
@Subcomponent
interface EnterPhoneComponent {

    fun inject(activity: EnterPhoneActivity)

    @Subcomponent.Builder
    interface Builder {

        fun build(): EnterPhoneComponent
    }
}
