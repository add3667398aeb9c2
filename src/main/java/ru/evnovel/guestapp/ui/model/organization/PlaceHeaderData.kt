/*
 * Bundles the values shown in a place's header: a title and photo list, plus optional working
 * hours, cover URL, styled cost text, availability and rating.
 */
package ru.evnovel.guestapp.ui.model.organization

import android.text.SpannableStringBuilder

import ru.evnovel.guestapp.model.GalleryItem
import ru.evnovel.guestapp.model.place.WorkingHoursInfo

/**
 * Only title and photos are non-null, and photos may still be empty.
 */
data class PlaceHeaderData(val title: String,
                           val workingHoursInfo: WorkingHoursInfo?,
                           val coverUrl: String?,
                           val photos: List<GalleryItem>,
                           val costRate: SpannableStringBuilder?,
                           val availability: PlaceAvailabilityData?,
                           val rating: Double?)
