/*
 * Declares access to auth credentials and per-place ads agreements; the three auth values are
 * written together by one setter but read separately, each nullable.
 */
package com.redmadrobot.plazius.model.storage

interface SecureStorage {
    fun getAccessToken(): String?
    fun getUserId(): String?
    fun getHashedPhone(): String?

    fun setAuthData(userId: String, hashedPhone: String, accessToken: String)
    fun clearAuthData()
    fun hasAccessToken(): Boolean

    fun addEvnovelAdsAgreement(approved: Boolean, placeId: String)
    /**
     * Nullable, giving a third state besides approved and declined for a place.
     */
    fun getEvnovelAdsAgreementState(placeId: String): Boolean?
}
