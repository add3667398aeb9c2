/*
 * Stand-in for Google Pay's request and response types (com.google.android.gms:play-services-wallet,
 * not served). Requests are built from the Google Pay API's JSON, which must parse as a JSON object
 * (else JSONException, as the library's fromJson); PaymentData carries the response JSON.
 */
package com.google.android.gms.wallet

import org.json.JSONObject

class IsReadyToPayRequest private constructor(internal val json: String) {

    companion object {

        @JvmStatic
        fun fromJson(json: String): IsReadyToPayRequest = IsReadyToPayRequest(JSONObject(json).toString())
    }
}

class PaymentDataRequest private constructor(internal val json: String) {

    companion object {

        @JvmStatic
        fun fromJson(json: String): PaymentDataRequest = PaymentDataRequest(JSONObject(json).toString())
    }
}

/**
 * The result of a successful payment request. Never made here, as loadPaymentData always fails.
 */
class PaymentData private constructor(private val json: String) {

    /** The Google Pay API's response JSON. */
    fun toJson(): String = json
}
