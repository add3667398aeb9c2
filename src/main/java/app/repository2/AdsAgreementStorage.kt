package app.repository2

interface AdsAgreementStorage {
    fun addEvnovelAdsAgreement(agreed: Boolean, phoneHash: String)
    /**
     * Three possible values per phone: true, false or null.
     */
    fun getEvnovelAdsAgreementState(phoneHash: String): Boolean?
}
