/*
 * Describes a service entry by its title string, background drawable and a URL.
 */
package ru.evnovel.guestapp.ui.model.feed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

sealed class ServiceFullImageListItem(
    @StringRes val titleRes: Int,
    @DrawableRes val backgroundRes: Int,
    val url: String
) : ServiceListItem()
