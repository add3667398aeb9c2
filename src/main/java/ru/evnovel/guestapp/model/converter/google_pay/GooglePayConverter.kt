/*
 * Builds the JSON request strings for the Google Pay API version 2.0 and reads the gateway token
 * back from its payment response. Each public builder parses a fresh copy of the cached base
 * request and adds a card payment method. Order and tips requests also get a gateway tokenization
 * spec with their own merchant id, plus transaction and merchant info. The ready-to-pay check
 * sends only the card method. The helper builders make a new JSONObject on every call, so adding
 * fields to one request never changes another.
 */
package ru.evnovel.guestapp.model.converter.google_pay

import org.json.JSONArray
import org.json.JSONObject

object GooglePayConverter {
    private val ALLOWED_CARD_NETWORKS = listOf("MASTERCARD", "VISA")
    private val ALLOWED_CARD_METHODS = listOf("CRYPTOGRAM_3DS")
    private const val TYPE_CARD = "CARD"
    private const val GATEWAY = "sberbank"
    private const val GATEWAY_MERCHANT_ID = "exampleapp"
    private const val GATEWAY_TIPS_MERCHANT_ID = "YOUR_TIPS_GATEWAY_MERCHANT_ID"
    private const val PAYMENT_GATEWAY_TYPE = "PAYMENT_GATEWAY"
    private const val TOTAL_PRICE_STATUS = "FINAL"
    private const val MERCHANT_NAME = "Exampleapp"

    /**
     * Kept as a string rather than a JSONObject so each builder parses its own copy. A shared
     * object would carry fields from one request into the next.
     */
    private val BASE_REQUEST by lazy {
        JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)
        }.toString()
    }

    private val MERCHANT_INFO by lazy {
        JSONObject().apply {
            put("merchantName", MERCHANT_NAME)
        }
    }

    private fun getBasePaymentMethod() = JSONObject().apply {
        put("type", TYPE_CARD)

        put(
            "parameters",
            JSONObject().apply {
                put("allowedAuthMethods", JSONArray(ALLOWED_CARD_METHODS))
                put("allowedCardNetworks", JSONArray(ALLOWED_CARD_NETWORKS))
            }
        )
    }

    private fun getGatewaySpecs(merchantId: String) = JSONObject().apply {
        put("type", PAYMENT_GATEWAY_TYPE)
        put(
            "parameters",
            JSONObject().apply {
                put("gateway", GATEWAY)
                put("gatewayMerchantId", merchantId)
            }
        )
    }

    /**
     * getBasePaymentMethod returns a new object, so the tokenization spec added here does not
     * reach the method used by the ready-to-pay request.
     */
    private fun getOrderPaymentMethod() = getBasePaymentMethod().apply {
        put("tokenizationSpecification", getGatewaySpecs(GATEWAY_MERCHANT_ID))
    }

    private fun getTipsPaymentMethod() = getBasePaymentMethod().apply {
        put("tokenizationSpecification", getGatewaySpecs(GATEWAY_TIPS_MERCHANT_ID))
    }

    /**
     * price and currencyName go in unchanged, e.g. "150.00" and "RUB". Nothing here formats or
     * checks them.
     */
    private fun getTransactionInfoForRequest(price: String, currencyName: String) = JSONObject().apply {
        put("totalPrice", price)
        put("totalPriceStatus", TOTAL_PRICE_STATUS)
        put("currencyCode", currencyName)
    }

    fun getOrderTokenRequestJson(price: String, currencyName: String): String = JSONObject(BASE_REQUEST).apply {
        put("allowedPaymentMethods", JSONArray().put(getOrderPaymentMethod()))
        put("transactionInfo", getTransactionInfoForRequest(price, currencyName))
        put("merchantInfo", MERCHANT_INFO)
    }.toString()

    /**
     * Carries no tokenization spec and no transaction info, only the allowed auth methods and card
     * networks.
     */
    fun getReadyToPayRequestJson(): String = JSONObject(BASE_REQUEST).apply {
        put("allowedPaymentMethods", JSONArray().put(getBasePaymentMethod()))
    }.toString()

    fun getTipsTokenRequestJson(price: String, currencyName: String): String = JSONObject(BASE_REQUEST).apply {
        put("allowedPaymentMethods", JSONArray().put(getTipsPaymentMethod()))
        put("transactionInfo", getTransactionInfoForRequest(price, currencyName))
        put("merchantInfo", MERCHANT_INFO)
    }.toString()

    /**
     * Follows paymentMethodData, then tokenizationData, then token. It throws JSONException if the
     * response is not valid JSON or if any of these keys is missing.
     */
    fun getTokenFromResponseJson(responseData: String): String {
        return JSONObject(responseData).getJSONObject("paymentMethodData")
            .getJSONObject("tokenizationData")
            .getString("token")
    }
}
