/*
 * Parses a URI into one of the app's deep link models. fromUri checks the scheme, switches on the
 * lowercased host and reads query parameters through param, which treats blank values as missing.
 * tableSource and placeId decode the two parameters that need more than a plain string.
 */
package com.redmadrobot.plazius.model.converter

import android.net.Uri
import com.redmadrobot.plazius.model.app.CampaignDeepLink
import com.redmadrobot.plazius.model.app.CampaignsFeedDeepLink
import com.redmadrobot.plazius.model.app.CompilationDeepLink
import com.redmadrobot.plazius.model.app.DeepLink
import com.redmadrobot.plazius.model.app.FeedDeepLink
import com.redmadrobot.plazius.model.app.MapDeepLink
import com.redmadrobot.plazius.model.app.MapWithTagsDeeplink
import com.redmadrobot.plazius.model.app.OrganizationDeepLink
import com.redmadrobot.plazius.model.app.OrganizationRoutingDeepLink
import com.redmadrobot.plazius.model.app.ProfileDeepLink
import com.redmadrobot.plazius.model.app.ReferralCampaignDeepLink
import com.redmadrobot.plazius.model.app.SplitDeepLink
import com.redmadrobot.plazius.model.app.TableDeepLink
import com.redmadrobot.plazius.model.app.TalvoVioDeepLink
import com.redmadrobot.plazius.model.app.checkin.TableNumberSource
import ru.evnovel.guestapp.model.place.PlaceId

/**
 * Turns the app's links (`<app scheme>://<host>?<parameters>`) into the [DeepLink] they ask for:
 *
 * - `table?organizationId=…&source=table|nfc|qr` (source defaults to qr)
 * - `organization?organizationId=…` — check-in at the place
 * - `place?id=<number>` or `place?guid=…` — the place card
 * - `campaign?campaignId=…`, `referral?campaignId=…&linkId=…`, `campaigns`
 * - `split?inviteToken=…&organizationId=…`
 * - `compilation?compilationId=…`, `tags?ids=1,2,3`
 * - `pay`, `profile`, `feed`, `map`
 *
 * Any other link, a link of another scheme or one without its required parameters gives null.
 */
object PlaziusDeepLinkConverter {

    fun fromUri(uri: Uri?, appScheme: String): DeepLink? {
        if (uri == null || !appScheme.equals(uri.scheme, ignoreCase = true)) return null
        return when (uri.host?.lowercase()) {
            "table" -> uri.param("organizationId")?.let { TableDeepLink(it, tableSource(uri.param("source"))) }
            "organization" -> uri.param("organizationId")?.let { OrganizationRoutingDeepLink(it) }
            "place" -> placeId(uri)?.let { OrganizationDeepLink(it) }
            "campaign" -> uri.param("campaignId")?.let { CampaignDeepLink(it) }
            "referral" -> {
                val campaignId = uri.param("campaignId")
                val linkId = uri.param("linkId")
                // Both values must be present and non-blank: referral?campaignId=5 alone gives
                // null, not a partial link.
                if (campaignId != null && linkId != null) ReferralCampaignDeepLink(campaignId, linkId) else null
            }
            "campaigns" -> CampaignsFeedDeepLink
            "split" -> {
                val inviteToken = uri.param("inviteToken")
                val organizationId = uri.param("organizationId")
                // The same rule applies here: split needs both the invite token and the place id.
                if (inviteToken != null && organizationId != null) SplitDeepLink(inviteToken, organizationId) else null
            }
            "compilation" -> uri.param("compilationId")?.toLongOrNull()?.let { CompilationDeepLink(it) }
            "tags" -> uri.param("ids")
                ?.split(',')
                ?.mapNotNull { it.trim().toIntOrNull() }
                ?.takeIf { it.isNotEmpty() }
                ?.let { MapWithTagsDeeplink(it) }
            "pay" -> TalvoVioDeepLink
            "profile" -> ProfileDeepLink
            "feed" -> FeedDeepLink
            "map" -> MapDeepLink
            else -> null
        }
    }

    /**
     * Blank counts as missing, so organizationId= or organizationId=%20 gives null, just like an
     * absent parameter; every lookup above goes through here.
     */
    private fun Uri.param(name: String): String? = getQueryParameter(name)?.takeIf { it.isNotBlank() }

    /**
     * Case-insensitive, so source=NFC gives NFC; an absent, blank or unknown value such as
     * source=abc falls back to QR.
     */
    private fun tableSource(value: String?): TableNumberSource = when (value?.lowercase()) {
        "table" -> TableNumberSource.TABLE
        "nfc" -> TableNumberSource.NFC
        else -> TableNumberSource.QR
    }

    /**
     * A numeric id wins, so place?id=42&guid=x gives PlaceId.Afisha(42); id=abc is not a number,
     * so the guid is tried instead, and if neither is usable the result is null.
     */
    private fun placeId(uri: Uri): PlaceId? =
        uri.param("id")?.toLongOrNull()?.let { PlaceId.Afisha(it) }
            ?: uri.param("guid")?.let { PlaceId.Evnovel(it) }
}
