/*
 * Checks the wallet, place and place-with-wallet converters. It covers which missing fields they
 * default to zero or null, which entries they drop, and which absent fields make them throw
 * XException.ConvertException. One place fixture is shared: it has a latitude but no longitude, a
 * null among its features, and a currency.
 */
package com.redmadrobot.plazius.model.converter

import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.redmadrobot.evnovel.model.network.NWCurrentRank
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import com.redmadrobot.evnovel.model.network.NWRank
import com.redmadrobot.evnovel.model.network.NWWallet
import com.redmadrobot.plazius.model.app.toCheckInPlaceInfo
import com.redmadrobot.plazius.model.enum_to_splitt.OrganizationFeatureCode
import com.redmadrobot.plazius.model.network.NWOrganizationWithWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evnovel.guestapp.exception.XException

class WalletAndOrganizationConvertersTest {

    /**
     * The tests read this value and copy it, never change it; the currency-less case is built with
     * copy.
     */
    private val organization = NWOrganizationInfo(
        id = "org-1", name = "Cafe", currency = NWCurrencyInfo(currencyName = "RUB"),
        latitude = 55.0,
        supportedFeatures = listOf(OrganizationFeatureCode.CHECK_IN_TABLE, null, OrganizationFeatureCode.PRE_ORDER)
    )

    @Test
    fun `a wallet counts missing sums as zero and keeps its ranks`() {
        val wallet = WalletConverter.fromNetwork(NWWallet(
            name = "Cafe", ranks = listOf(NWRank(index = 0), NWRank(index = 1, accumulateToAchieve = 5000)),
            currentRank = NWCurrentRank(index = 1)
        ))
        // A wallet with no balance or bonus percentage converts with both as zero.
        assertEquals(0, wallet.balance)
        assertEquals(0.0, wallet.bonusPercentage, 0.0)
        // A rank without accumulateToAchieve gets 0, so the two ranks give 0 and 5000.
        assertEquals(listOf(0, 5000), wallet.ranks.map { it.accumulateToAchieve })
        // The current rank has only its index, so accumulated is 0 and confirmation stays null.
        assertEquals(0, wallet.currentRank?.accumulated)
        assertNull(wallet.currentRank?.confirmation)
    }

    @Test(expected = XException.ConvertException::class)
    fun `a rank without its index fails the wallet`() {
        // A single rank without an index is enough to fail the whole wallet.
        WalletConverter.fromNetwork(NWWallet(name = "Cafe", ranks = listOf(NWRank())))
    }

    @Test
    fun `a place drops unknown features and half coordinates, and checks in by its features`() {
        val place = OrganizationInfoConverter.fromNetwork(organization)
        // The null feature is dropped and the two known ones keep their order.
        assertEquals(listOf(OrganizationFeatureCode.CHECK_IN_TABLE, OrganizationFeatureCode.PRE_ORDER), place.supportedFeatures)
        // Only a latitude is given, so no coordinates are built.
        assertNull(place.coordinates)
        assertTrue(place.images.isEmpty())
        // PRE_ORDER is in the list, but so is CHECK_IN_TABLE, hence supports but not only
        // supports.
        assertTrue(place.supportsPreorder())
        assertFalse(place.onlySupportsPreorder())
        val checkIn = place.toCheckInPlaceInfo()
        assertEquals("org-1", checkIn.id)
        assertTrue(checkIn.isCheckInTableSupported)
        // The check-in info's flags follow the features: CHECK_IN_TABLE sets the table flag, and
        // nothing in this list sets this one.
        assertFalse(checkIn.isCheckInWithRpkCodeSupported)
    }

    @Test
    fun `a place with no wallet keeps the wallet empty`() {
        // The wallet argument is left out, and the converted pair keeps it null.
        assertNull(OrganizationWithWalletConverter.fromNetwork(NWOrganizationWithWallet(organization)).wallet)
    }

    @Test(expected = XException.ConvertException::class)
    fun `a place without a currency fails`() {
        OrganizationInfoConverter.fromNetwork(organization.copy(currency = null))
    }
}
