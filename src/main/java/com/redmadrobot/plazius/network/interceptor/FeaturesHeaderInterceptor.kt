/*
 * Adds one Features header to each outgoing request, listing the client features in this
 * instance's list.
 */
package com.redmadrobot.plazius.network.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class FeaturesHeaderInterceptor : Interceptor {

    companion object {
        private const val HEADER_LABEL_FEATURES = "Features"

        private const val FEATURE_VALUE_AFISHA = "Afisha"
        private const val FEATURE_VALUE_SPLIT_ORDER_2 = "SplitOrder2"
        private const val FEATURE_VALUE_REFERRAL_CAMPAIGN = "ReferralCampaign"
    }

    /**
     * List order sets the header text: "Afisha, SplitOrder2, ReferralCampaign".
     */
    private val features: MutableList<String> = mutableListOf(
        FEATURE_VALUE_AFISHA,
        FEATURE_VALUE_SPLIT_ORDER_2,
        FEATURE_VALUE_REFERRAL_CAMPAIGN
    )

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.request()
            .newBuilder()
            .addHeader(HEADER_LABEL_FEATURES, features.joinToString(", "))
            .build()
            .let(chain::proceed)
}
