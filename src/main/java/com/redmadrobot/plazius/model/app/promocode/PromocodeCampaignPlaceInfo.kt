/*
 * Serializable name and optional logo URL of a promocode campaign place.
 */
package com.redmadrobot.plazius.model.app.promocode

import java.io.Serializable

data class PromocodeCampaignPlaceInfo(val name: String, val logoUrl: String?) : Serializable
