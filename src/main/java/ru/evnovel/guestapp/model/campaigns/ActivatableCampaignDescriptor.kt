/*
 * Serializable record of whether an activatable campaign is activated.
 */
package ru.evnovel.guestapp.model.campaigns

import java.io.Serializable

data class ActivatableCampaignDescriptor(val activated: Boolean) : Serializable
