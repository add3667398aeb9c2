/*
 * Checks SecureStorageImpl after opening AppStorage's preferences. Data written by one instance is
 * read by a second, and no raw preference value contains the token. clearAuthData removes the
 * sign-in data, while the ads agreement stored per phone hash stays.
 */
package app.storage

import app.prefs.AppStorage
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The sign-in data (user id, phone hash, access token) stored through [SecureStorageImpl] reads
 * back, also from a new instance, and the token is not kept as plain text.
 */
@RunWith(RobolectricTestRunner::class)
class SecureStorageImplTest {

    @Before
    fun initPreferences() {
        // Opens the preferences before each test, ahead of any SecureStorageImpl use.
        AppStorage.init(Gson(), RuntimeEnvironment.getApplication())
    }

    @Test
    fun `auth data reads back until cleared`() {
        // A separate instance writes, so the reads below come from storage, not from this object.
        SecureStorageImpl().setAuthData("user-42", "hash-of-phone", "token-abc")

        val storage = SecureStorageImpl()
        assertEquals("user-42", storage.getUserId())
        assertEquals("hash-of-phone", storage.getHashedPhone())
        assertEquals("token-abc", storage.getAccessToken())
        assertTrue(storage.hasAccessToken())
        // Scans every stored preference value for the token's plain text.
        assertFalse(AppStorage.preferences.all.values.any { it.toString().contains("token-abc") })

        storage.addEvnovelAdsAgreement(true, "hash-of-phone")
        storage.clearAuthData()
        assertNull(storage.getUserId())
        assertNull(storage.getAccessToken())
        assertFalse(storage.hasAccessToken())
        // The agreement, keyed by phone hash, outlives clearAuthData; an unknown hash gives null.
        assertEquals(true, storage.getEvnovelAdsAgreementState("hash-of-phone"))
        assertNull(storage.getEvnovelAdsAgreementState("another"))
    }
}
