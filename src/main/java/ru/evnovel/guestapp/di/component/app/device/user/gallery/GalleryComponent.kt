package ru.evnovel.guestapp.di.component.app.device.user.gallery

import dagger.Subcomponent

/**
 * Graph of the place gallery. The gallery screens build their presenters from their intent
 * extras, so this graph only adds a lifetime under the user component.
 */
@Subcomponent
interface GalleryComponent {

    @Subcomponent.Builder
    interface Builder {

        fun build(): GalleryComponent
    }
}
