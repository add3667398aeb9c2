package ru.evnovel.guestapp.model.converter

import com.redmadrobot.plazius.model.converter.getOrDie
import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.network.NWPhoto

object GalleryItemConverter {

    /** A photo without a link throws a ConvertException. */
    fun fromNetwork(source: NWPhoto): GalleryItem {
        return GalleryItem(url = source.url.getOrDie("photo.url"))
    }
}
