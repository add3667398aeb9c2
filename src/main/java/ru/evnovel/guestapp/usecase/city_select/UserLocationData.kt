/*
 * Serializable pair of a nullable ExternalAction and a change-city-mode flag.
 */
package ru.evnovel.guestapp.usecase.city_select

import com.redmadrobot.plazius.model.app.ExternalAction

import java.io.Serializable

data class UserLocationData(val externalAction: ExternalAction?, val isChangeCityMode: Boolean) : Serializable
