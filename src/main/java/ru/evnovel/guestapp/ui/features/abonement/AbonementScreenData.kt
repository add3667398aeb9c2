/*
 * Parcelable wrapper that carries the abonement from the launching intent into the DI component.
 */
package ru.evnovel.guestapp.ui.features.abonement

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import ru.evnovel.guestapp.core.model.Abonement

@Parcelize
data class AbonementScreenData(val abonement: Abonement) : Parcelable
