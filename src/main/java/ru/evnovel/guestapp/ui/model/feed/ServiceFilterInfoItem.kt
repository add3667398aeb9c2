/*
 * Bundles the drawable and string resource ids and the tags that describe a service info screen,
 * and implements Serializable.
 */
package ru.evnovel.guestapp.ui.model.feed

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import java.io.Serializable

sealed class ServiceFilterInfoItem(
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    @StringRes val descriptionRes: Int,
    @DrawableRes val centralImageRes: Int,
    @StringRes val buttonTextRes: Int,
    val tags: Set<Int>
) : Serializable
