/*
 * Wraps a single Network value as one block of place tab data.
 */
package ru.evnovel.guestapp.ui.model.organization

import com.redmadrobot.plazius.model.app.Network

data class NetworkBlock(
    val network: Network
) : PlaceTabData()
