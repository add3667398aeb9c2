/*
 * Keeps login data and per-phone ad consent in preference-backed holders. The user id uses a
 * StringPreference, while the access token and hashed phone use SecurePreference. Ad consent is
 * one JSON object in a StringPreference that maps a phone hash to a Boolean, read and rewritten
 * whole through Gson.
 */
package app.storage

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.redmadrobot.plazius.model.storage.SecureStorage
import app.preferences.StringPreference
import app.security.SecurePreference

class SecureStorageImpl : SecureStorage {
    private val userIdStorage = StringPreference("userId")
    private val accessTokenStorage = SecurePreference("access_token")
    private val hashedPhoneStorage = SecurePreference("hashedPhone")

    private val adsAgreementsStorage = StringPreference("evnovelAdsAgreements")

    private val gson = Gson()

    override fun getUserId(): String? {
        return userIdStorage.get()
    }

    override fun getAccessToken(): String? {
        return accessTokenStorage.get()
    }

    override fun getHashedPhone(): String? {
        return hashedPhoneStorage.get()
    }

    /**
     * Returns false both for a missing token and for an empty or whitespace-only one.
     */
    override fun hasAccessToken(): Boolean {
        return !accessTokenStorage.get().isNullOrBlank()
    }

    override fun setAuthData(userId: String, hashedPhone: String, accessToken: String) {
        userIdStorage.put(userId)
        hashedPhoneStorage.put(hashedPhone)
        accessTokenStorage.put(accessToken)
    }

    /**
     * Returns null when nothing was stored for this phone hash, which keeps "no answer" apart from
     * a stored false.
     */
    override fun getEvnovelAdsAgreementState(phoneHash: String): Boolean? {
        val adsAgreementsMap: MutableMap<String, Boolean> = loadAdsAgreements()
        return adsAgreementsMap[phoneHash]
    }

    /**
     * Ad agreements are left untouched, so consent stored per phone hash survives clearing auth
     * data.
     */
    override fun clearAuthData() {
        userIdStorage.put(null)
        hashedPhoneStorage.put(null)
        accessTokenStorage.put(null)
    }

    /**
     * Read-modify-write of the whole map: with {"a":true} stored, addEvnovelAdsAgreement(false,
     * "b") saves {"a":true,"b":false}, and repeating a hash overwrites its value.
     */
    override fun addEvnovelAdsAgreement(agreed: Boolean, phoneHash: String) {
        val adsAgreementsMap = loadAdsAgreements()
        adsAgreementsMap[phoneHash] = agreed
        saveAdsAgreements(agreements = adsAgreementsMap)
    }

    private fun saveAdsAgreements(agreements: HashMap<String, Boolean>) {
        adsAgreementsStorage.put(gson.toJson(agreements))
    }

    private fun loadAdsAgreements(): HashMap<String, Boolean> {
        val adsAgreementsDataJson: String? = adsAgreementsStorage.get()

        return if (adsAgreementsDataJson != null) {
            // The TypeToken subclass keeps the HashMap<String, Boolean> type arguments that
            // erasure would drop, so Gson builds a map of the right type.
            val adsAgreementsType = AdsAgreementsTypeToken().type
            val adsAgreementsMap =
                Gson().fromJson<HashMap<String, Boolean>>(
                    adsAgreementsDataJson,
                    adsAgreementsType
                )
            adsAgreementsMap
        } else {
            HashMap()
        }
    }

    private class AdsAgreementsTypeToken : TypeToken<HashMap<String, Boolean>>()
}
