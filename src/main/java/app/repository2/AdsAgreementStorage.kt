package app.repository2

interface AdsAgreementStorage {
    fun addEvnovelAdsAgreement(agreed: Boolean, userId: String)
    /**
     * Three possible values per user: true, false or null.
     */
    fun getEvnovelAdsAgreementState(userId: String): Boolean?
}
