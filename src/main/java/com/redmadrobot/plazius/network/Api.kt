/*
 * Declares the guest app's HTTP endpoints as a Retrofit interface, grouped into regions by
 * feature. Retrofit builds each request from the annotations: @Path values fill the braces of the
 * relative URL, @Query values are appended as parameters (a null value is left out), and a @Body
 * object is serialised by the converter the Retrofit instance was built with. Each call returns an
 * RxJava Single or Completable, and the request goes out only when it is subscribed to. A
 * Completable reports only success or failure, and a Single<ResponseBody> hands back the raw body
 * unparsed. Some answers come wrapped in NWDataResponse and others come bare, so callers unwrap by
 * the declared type.
 */
package com.redmadrobot.plazius.network

import com.redmadrobot.evnovel.model.network.NWActiveVisitListResult
import com.redmadrobot.evnovel.model.network.NWActiveVisitResult
import com.redmadrobot.evnovel.model.network.NWCreateVisitResult
import com.redmadrobot.evnovel.model.network.NWCurrencyInfo
import com.redmadrobot.evnovel.model.network.NWOrganizationInfo
import com.redmadrobot.evnovel.model.network.NWPaymentCode
import com.redmadrobot.evnovel.model.network.NWPaymentDataResponse
import com.redmadrobot.evnovel.model.network.NWReservationTimes
import com.redmadrobot.evnovel.model.network.NWWallet
import com.redmadrobot.evnovel.model.network.NWWalletListItem
import com.redmadrobot.evnovel.model.network.NWAuthData
import com.redmadrobot.plazius.model.network.NWCountry
import com.redmadrobot.plazius.model.network.NWFoundItems
import com.redmadrobot.plazius.model.network.NWInformationUrl
import com.redmadrobot.plazius.model.network.NWOrderExtraInfo
import com.redmadrobot.plazius.model.network.NWOrderPaymentResult
import com.redmadrobot.plazius.model.network.NWOrganizationMapInfo
import com.redmadrobot.plazius.model.network.NWOrganizationWithWallet
import com.redmadrobot.plazius.model.network.NWOrganizationWithWalletDataObject
import com.redmadrobot.plazius.model.network.NWPaymentCardBindResult
import com.redmadrobot.plazius.model.network.NWUserIdAndToken
import com.redmadrobot.plazius.model.network.NWUserInfo
import com.redmadrobot.plazius.model.network.NWUserPaymentAccountsInfo
import com.redmadrobot.plazius.model.network.NWValidateCodeData
import com.redmadrobot.plazius.model.network.base.NWDataResponse
import com.redmadrobot.plazius.model.network.history.NWHistoryItem
import com.redmadrobot.plazius.model.network.history.detail.NWHistoryOrderInfo
import com.redmadrobot.plazius.model.network.loyalty.NWLoyaltyResult
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWGiftList
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaign
import com.redmadrobot.plazius.model.network.marketing_campaigns.NWMarketingCampaignWithOrganization
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferralLinkResult
import com.redmadrobot.plazius.model.network.marketing_campaigns.referrals.NWReferrerDataData
import com.redmadrobot.plazius.model.network.reservation.NWReservationRequest
import com.redmadrobot.plazius.model.network.split_order.NWSplitEnterData
import com.redmadrobot.plazius.model.network.split_order.NWSplitInviteLink
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrder
import com.redmadrobot.plazius.model.network.split_order.NWSplitUserInfo
import com.redmadrobot.plazius.network.request.ActivateChequeCodeRequest
import com.redmadrobot.plazius.network.request.BindCardRequest
import com.redmadrobot.plazius.network.request.CallWaiterRequest
import com.redmadrobot.plazius.network.request.CheckSmsRequest
import com.redmadrobot.plazius.network.request.CompleteOrderRequest
import com.redmadrobot.plazius.network.request.CreateVisitRequest
import com.redmadrobot.plazius.network.request.FavoritesAddRequest
import com.redmadrobot.plazius.network.request.FeedbackRequest
import com.redmadrobot.plazius.network.request.PayForOrderRequest
import com.redmadrobot.plazius.network.request.PreChequeRequest
import com.redmadrobot.plazius.network.request.PushSettingsRequest
import com.redmadrobot.plazius.network.request.SendPosNfcTagRequest
import com.redmadrobot.plazius.network.request.SendSmsRequest
import com.redmadrobot.plazius.network.request.UnbindCardRequest
import com.redmadrobot.plazius.network.request.ValidateCodeRequest
import com.redmadrobot.plazius.network.request.WebOrderAuthRequest
import com.redmadrobot.plazius.network.request.marketing_campaigns.LoyaltyResultPreviewRequest
import com.redmadrobot.plazius.network.request.marketing_campaigns.MarketingCampaignReferralRequest
import com.redmadrobot.plazius.network.request.marketing_campaigns.MarketingCampaignReferrerRequest
import com.redmadrobot.plazius.network.request.split_order.SplitEnterRequest
import com.redmadrobot.plazius.network.request.split_order.SplitOrderRequest
import com.redmadrobot.plazius.network.request.split_order.SplitOrderSubOrderRequest
import com.redmadrobot.plazius.network.request.split_order.SwitchSplitOrderItemRequest
import io.reactivex.Completable
import io.reactivex.Single
import okhttp3.ResponseBody
import org.joda.time.LocalDate
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import ru.evnovel.guestapp.model.network.NWActiveSearchData
import ru.evnovel.guestapp.model.network.NWPlace
import ru.evnovel.guestapp.model.network.NWSearchResult
import ru.evnovel.guestapp.model.network.NWShortPlace
import ru.evnovel.guestapp.model.network.NWReservation
import ru.evnovel.guestapp.model.network.compilation.NWCompilation
import ru.evnovel.guestapp.model.network.feed.NWPersonalFeed
import com.redmadrobot.plazius.model.network.promocode.NWPromocodeCampaignsListData
import ru.evnovel.guestapp.model.network.tag.NWPlaceTagGroup
import ru.evnovel.guestapp.model.search.SearchStrategy

/**
 * The guest app's server API, relative to the base URL the [ApiHolder] is built with. Every call
 * but sign-in carries the session headers of SessionInterceptor (Token, userid).
 */
interface Api {

    // region auth and profile

    /** Asks the server to send a sign-in code to the phone by SMS. */
    @POST("auth/sms")
    fun sendSms(@Body request: SendSmsRequest): Single<ResponseBody>

    /** Exchanges the phone and the code for the user id and a session token. */
    @POST("auth/sms/check")
    fun checkSms(@Body request: CheckSmsRequest): Single<NWUserIdAndToken>

    /**
     * The user id goes in the path, so the call for user "7" is GET users/7.
     */
    @GET("users/{userId}")
    fun getUserInfo(@Path("userId") userId: String): Single<NWUserInfo>

    /**
     * The same path as getUserInfo, with the edited profile as the body; the answer is returned
     * raw and unparsed. Retrofit binds parameters by their annotations, so the body coming before
     * the path argument does not matter.
     */
    @PUT("users/{userId}")
    fun setUserInfo(@Body userInfo: NWUserInfo, @Path("userId") userId: String): Single<ResponseBody>

    /**
     * Sends the feedback as a plain body; UploadApi.SendFeedbackWithAttachment is the multipart
     * form that carries images as well.
     */
    @POST("feedback/{feedbackId}")
    fun sendFeedback(@Path("feedbackId") feedbackId: String, @Body request: FeedbackRequest): Completable

    /**
     * Only success or failure comes back; the settings travel in the body.
     */
    @POST("push/settings")
    fun pushSettings(@Body request: PushSettingsRequest): Completable

    /** The documents the app links to, with their current versions. */
    @GET("information/urls")
    fun getInformationUrls(): Single<NWDataResponse<List<NWInformationUrl>>>

    /**
     * Takes no parameters; the list arrives inside the NWDataResponse envelope.
     */
    @GET("currencies")
    fun getCurrencies(): Single<NWDataResponse<List<NWCurrencyInfo>>>

    // endregion

    // region payment cards (billing)

    @GET("users/{userId}/payment-accounts")
    fun getPaymentAccounts(@Path("userId") userId: String): Single<NWDataResponse<NWUserPaymentAccountsInfo>>

    /** Starts binding a card; answers the address of the bank's page to open. */
    @POST("users/{userId}/cards/binding")
    fun startPaymentCardBinding(@Path("userId") userId: String, @Body request: BindCardRequest): Single<String>

    /**
     * The same path as startPaymentCardBinding, but a GET. A null resultUrl leaves the parameter
     * out of the query altogether.
     */
    @GET("users/{userId}/cards/binding")
    fun getPaymentCardBindingResult(
        @Path("userId") userId: String,
        @Query("resultUrl") resultUrl: String?
    ): Single<NWPaymentCardBindResult>

    /**
     * The card to unbind is named in the body, and the user in the path.
     */
    @POST("users/{userId}/cards/unbind")
    fun unbindPaymentCard(@Path("userId") userId: String, @Body request: UnbindCardRequest): Completable

    /** A new payment code for the guest to show at the cash desk, with its lifetime. */
    @GET("users/{userId}/payment-code")
    fun getPaymentCode(@Path("userId") userId: String): Single<NWPaymentCode>

    // endregion

    // region visits and orders

    /** Checks the guest in at a table: opens a visit and its order. */
    @POST("visits")
    fun createVisit(@Body request: CreateVisitRequest): Single<NWCreateVisitResult>

    /**
     * Unlike the users/... calls, the user goes in the query here, e.g. visits?userId=7.
     */
    @GET("visits")
    fun getActiveVisits(@Query("userId") userId: String): Single<NWActiveVisitListResult>

    /**
     * The visit goes in the path and the user in the query: visit "42" for user "7" gives
     * visits/42/order?userId=7.
     */
    @GET("visits/{visitId}/order")
    fun getActiveOrder(@Path("visitId") visitId: String, @Query("userId") userId: String): Single<NWActiveVisitResult>

    /**
     * A POST without a body; both ids travel in the URL.
     */
    @POST("visits/{visitId}/finish")
    fun finishVisit(@Path("visitId") visitId: String, @Query("userId") userId: String): Completable

    /**
     * The payment data arrives in the NWDataResponse envelope, the same type that activateTalvoVio
     * answers.
     */
    @GET("orders/{orderId}/payment-data")
    fun getPaymentDataByOrderId(
        @Path("orderId") orderId: String,
        @Query("userId") userId: String
    ): Single<NWDataResponse<NWPaymentDataResponse>>

    /** Opens the order a cheque code stands for. */
    @POST("cheque-codes/{code}/activate")
    fun activateTalvoVio(
        @Path("code") chequeCode: String,
        @Body request: ActivateChequeCodeRequest
    ): Single<NWDataResponse<NWPaymentDataResponse>>

    /**
     * Order in the path, user in the query; the extra info is wrapped in NWDataResponse.
     */
    @GET("orders/{orderId}/extra")
    fun getOrderExtraInfo(@Path("orderId") orderId: String, @Query("userId") userId: String): Single<NWDataResponse<NWOrderExtraInfo>>

    /**
     * The full answer needs the user; getOrganizationInfoShort returns the same type without one.
     */
    @GET("organizations/{organizationId}")
    fun getOrganizationInfo(
        @Path("organizationId") organizationId: String,
        @Query("userId") userId: String
    ): Single<NWOrganizationInfo>

    /**
     * Answers the same NWOrderPaymentResult type that payForOrder returns.
     */
    @GET("orders/{orderId}/payment-result")
    fun getPaymentResult(@Path("orderId") orderId: String, @Query("userId") userId: String): Single<NWOrderPaymentResult>

    /**
     * A GET of the current result; loyaltyResultPreview POSTs a request body and answers the same
     * type.
     */
    @GET("orders/{orderId}/loyalty")
    fun loyaltyResult(@Path("orderId") orderId: String, @Query("userId") userId: String): Single<NWLoyaltyResult>

    /**
     * The order goes in the path while the preview's inputs travel in the body; the result type
     * matches loyaltyResult.
     */
    @POST("orders/{orderId}/loyalty/preview")
    fun loyaltyResultPreview(
        @Path("orderId") orderId: String,
        @Body request: LoyaltyResultPreviewRequest
    ): Single<NWLoyaltyResult>

    /**
     * Neither the path nor the query names the order, so it has to be carried in the request body.
     */
    @POST("orders/pay")
    fun payForOrder(@Body request: PayForOrderRequest): Single<NWOrderPaymentResult>

    /**
     * A POST with no body; only success or failure comes back.
     */
    @POST("orders/{orderId}/unbind")
    fun unbindOrder(@Path("orderId") orderId: String, @Query("userId") userId: String): Completable

    /**
     * Only success or failure comes back; everything the server needs travels in the body.
     */
    @POST("orders/pre-cheque")
    fun createPreCheque(@Body request: PreChequeRequest): Completable

    /**
     * Answers the history detail type, with the order in the path and the user in the query.
     */
    @GET("orders/{orderId}")
    fun getOrderInfo(@Path("orderId") orderId: String, @Query("userId") userId: String): Single<NWHistoryOrderInfo>

    /**
     * Completes an order described by the body; nothing but success or failure is returned.
     */
    @POST("orders/complete")
    fun completeOrder(@Body request: CompleteOrderRequest): Completable

    /**
     * The answer is wrapped in NWDataResponse; the code travels in the body, not the path.
     */
    @POST("cheque-codes/validate")
    fun validateCode(@Body request: ValidateCodeRequest): Single<NWDataResponse<NWValidateCodeData>>

    /**
     * The answer comes back as a raw, unparsed body.
     */
    @POST("waiter-calls")
    fun callWaiter(@Body request: CallWaiterRequest): Single<ResponseBody>

    /**
     * Nothing beyond success or failure is returned.
     */
    @POST("nfc-tags")
    fun sendPosNfcTag(@Body request: SendPosNfcTagRequest): Completable

    /**
     * Returns NWAuthData, a type from a different model package than the sign-in token of
     * checkSms.
     */
    @POST("web-order/auth")
    fun webOrderAuth(@Body request: WebOrderAuthRequest): Single<NWAuthData>

    // endregion

    // region split orders

    @POST("split/enter")
    fun enterSplitOrder(@Body request: SplitEnterRequest): Single<NWDataResponse<NWSplitEnterData>>

    /**
     * Takes the same request type as leaveSplitOrder, but answers the split order, while leaving
     * answers nothing.
     */
    @POST("split/start")
    fun startSplitOrder(@Body request: SplitOrderRequest): Single<NWDataResponse<NWSplitOrder>>

    // The callers name the guest before the order, and Retrofit takes no @Path after a @Query: the
    // order goes in the query too.
    @GET("split/status")
    fun getSplitOrderStatus(@Query("auth") auth: String, @Query("orderId") orderId: String): Single<NWDataResponse<NWSplitOrder>>

    @GET("split/participants")
    fun getSplitOrderParticipants(
        @Query("auth") auth: String,
        @Query("orderId") orderId: String,
        @Query("userIds") userIds: List<String>
    ): Single<NWDataResponse<List<NWSplitUserInfo>>>

    /**
     * This split call has the order in the path, unlike getSplitOrderStatus, which puts it in the
     * query.
     */
    @GET("split/{orderId}/invite")
    fun getSplitInviteLink(@Path("orderId") orderId: String, @Query("auth") auth: String): Single<NWDataResponse<NWSplitInviteLink>>

    /**
     * Shares its request type with unbindOrderItemWithUser, and both answer the updated split
     * order.
     */
    @POST("split/items/bind")
    fun bindOrderItemWithUser(@Body request: SwitchSplitOrderItemRequest): Single<NWDataResponse<NWSplitOrder>>

    /**
     * The counterpart of bindOrderItemWithUser, taking the same body shape and answering the same
     * type.
     */
    @POST("split/items/unbind")
    fun unbindOrderItemWithUser(@Body request: SwitchSplitOrderItemRequest): Single<NWDataResponse<NWSplitOrder>>

    /**
     * Nothing but success or failure comes back.
     */
    @POST("split/leave")
    fun leaveSplitOrder(@Body request: SplitOrderRequest): Completable

    /**
     * Only success or failure comes back; the sub-order is described by the body.
     */
    @POST("split/sub-order")
    fun subOrderSplitOrder(@Body request: SplitOrderSubOrderRequest): Completable

    // endregion

    // region organisations, campaigns, wallets, history

    @GET("organizations/{organizationId}/short")
    fun getOrganizationInfoShort(@Path("organizationId") organizationId: String): Single<NWOrganizationInfo>

    /**
     * The user goes in the query, e.g. organizations/5/with-wallet?userId=7.
     */
    @GET("organizations/{organizationId}/with-wallet")
    fun getOrganisationInfoWithWallet(
        @Path("organizationId") organizationId: String,
        @Query("userId") userId: String
    ): Single<NWOrganizationWithWalletDataObject>

    /**
     * Paged by limit and offset; a null lat or lon is dropped from the query, so the server gets
     * no position.
     */
    @GET("organizations/nearby")
    fun getNearbyOrganisationList(
        @Query("userId") userId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?
    ): Single<List<NWOrganizationWithWallet>>

    /**
     * The list comes back bare, not wrapped in NWDataResponse.
     */
    @GET("campaigns/{campaignGuid}/organizations")
    fun getMarketingCampaignNearbyOrganisationList(
        @Path("campaignGuid") campaignGuid: String,
        @Query("userId") userId: String
    ): Single<List<NWOrganizationInfo>>

    /**
     * The elements are declared nullable, so the list may hold nulls that callers must skip.
     */
    @GET("organizations/{organizationId}/campaigns")
    fun getMarketingCampaigns(
        @Path("organizationId") organizationId: String,
        @Query("userId") userId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int
    ): Single<List<NWMarketingCampaign?>>

    /**
     * Organization in the path, user in the query.
     */
    @GET("organizations/{organizationId}/gifts")
    fun getGiftsForOrganization(
        @Path("organizationId") organizationId: String,
        @Query("userId") userId: String
    ): Single<NWGiftList>

    /**
     * Here lat and lon are required, but the list inside the envelope is declared nullable.
     */
    @GET("organizations/map")
    fun getOrganizationMapInfoList(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("lat") latitude: Double,
        @Query("lon") longitude: Double
    ): Single<NWDataResponse<List<NWOrganizationMapInfo>?>>

    /**
     * offset comes before limit in the Kotlin parameters, the reverse of
     * getNearbyOrganisationList. Retrofit names each value by its annotation, so callers must pass
     * the arguments in this order.
     */
    @GET("networks/{networkId}/organizations")
    fun getOrganizationsOfNetwork(
        @Path("networkId") networkId: String,
        @Query("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("lat") latitude: Double?,
        @Query("lon") longitude: Double?
    ): Single<List<NWOrganizationInfo>>

    /**
     * The Kotlin parameter organisationId fills the {organizationId} placeholder; the annotation,
     * not the Kotlin name, decides.
     */
    @GET("users/{userId}/wallets/{organizationId}")
    fun getWallet(@Path("userId") userId: String, @Path("organizationId") organisationId: String): Single<NWWallet>

    /**
     * The Kotlin parameter size is sent as limit; a null lat or lon is left out of the query.
     */
    @GET("users/{userId}/wallets")
    fun getWalletList(
        @Path("userId") userId: String,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("offset") offset: Int,
        @Query("limit") size: Int
    ): Single<List<NWWalletListItem>>

    /**
     * sort is passed through as text, and the list in the envelope is declared nullable.
     */
    @GET("users/{userId}/history")
    fun getUserActivityHistory(
        @Path("userId") userId: String,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int,
        @Query("sort") sort: String
    ): Single<NWDataResponse<List<NWHistoryItem>?>>

    /**
     * Shares its path shape with referralCampaignReferrer, but differs in body and result.
     */
    @POST("campaigns/{campaignId}/referral")
    fun referralCampaignReferral(
        @Path("campaignId") campaignId: String,
        @Body request: MarketingCampaignReferralRequest
    ): Single<NWReferralLinkResult>

    /**
     * Same campaignId path shape as the referral call, but with its own request and result types.
     */
    @POST("campaigns/{campaignId}/referrer")
    fun referralCampaignReferrer(
        @Path("campaignId") campaignId: String,
        @Body request: MarketingCampaignReferrerRequest
    ): Single<NWReferrerDataData>

    /**
     * A CharSequence query value is sent as its toString(); a null query, lat or lon is left out.
     */
    @GET("search")
    fun search(
        @Query("userId") userId: String,
        @Query("query") query: CharSequence?,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<NWFoundItems>

    /**
     * Campaign in the path, user in the query; the answer is bare, not wrapped.
     */
    @GET("campaigns/{campaignId}")
    fun getMarketingCampaign(
        @Path("campaignId") campaignId: String,
        @Query("userId") userId: String
    ): Single<NWMarketingCampaign>

    /**
     * Paged by limit and offset; a null lat or lon is left out of the query.
     */
    @GET("campaigns")
    fun getMarketingCampaignWithOrganizationList(
        @Query("userId") userId: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?
    ): Single<List<NWMarketingCampaignWithOrganization>>

    // endregion

    // region cities, favourites, places, search

    @GET("cities")
    fun getCities(): Single<NWDataResponse<List<NWCountry>>>

    /**
     * Every filter but paging is nullable and is left out when null.
     */
    @GET("favorites")
    fun favoritesAll(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("cityId") cityId: Int?,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<NWDataResponse<List<NWShortPlace>>>

    /**
     * Adds by body; favoritesDelete removes by the id in the path.
     */
    @POST("favorites")
    fun favoritesAdd(@Body request: FavoritesAddRequest): Completable

    /**
     * The Kotlin parameter place_id fills the {placeId} placeholder.
     */
    @DELETE("favorites/{placeId}")
    fun favoritesDelete(@Path("placeId") place_id: String): Completable

    /**
     * cityId is required, while a null lat or lon is left out.
     */
    @GET("feed")
    fun getPersonalFeed(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("cityId") cityId: Int
    ): Single<NWDataResponse<NWPersonalFeed>>

    /**
     * Every parameter is required here, including the position.
     */
    @GET("compilations")
    fun getCompilations(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("cityId") cityId: Int,
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<NWDataResponse<List<NWCompilation>>>

    /** The campaigns the signed-in user has activated with promo codes. */
    @GET("promocodes/campaigns")
    fun getActivatedPromocodeCampaigns(): Single<NWDataResponse<NWPromocodeCampaignsListData>>

    /**
     * Applies a promo code entered at a place, for a campaign or for an order; the answer lists the
     * campaigns the code opens (one activated at once is marked activated).
     */
    @POST("promocodes/{code}")
    fun applyPromocode(
        @Path("code") code: String,
        @Query("placeId") placeId: String?,
        @Query("campaignId") campaignId: String?,
        @Query("orderId") orderId: String?
    ): Single<NWDataResponse<NWPromocodeCampaignsListData>>

    /** Activates one of the campaigns a promo code opens. */
    @POST("promocodes/{code}/campaigns/{campaignId}")
    fun activatePromocodeCampaign(
        @Path("code") code: String,
        @Path("campaignId") campaignId: String,
        @Query("orderId") orderId: String?
    ): Completable

    /**
     * query and tags are non-null strings, so both parameters are always sent; lat and lon are
     * dropped when null.
     */
    @GET("search/suggests")
    fun suggests(
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
        @Query("tags") tags: String,
        @Query("cityId") cityId: Int,
        @Query("query") query: String
    ): Single<NWDataResponse<NWActiveSearchData>>

    /**
     * The four optional ne and sw parameters bound the area by its corners; any that are null are
     * left out, as is a null acc. searchStrategy is sent as Retrofit's string form of the value.
     */
    @GET("search/places")
    fun mainSearch(
        @Query("query") query: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("limit") limit: Int,
        @Query("categories") categories: String,
        @Query("searchStrategy") searchStrategy: SearchStrategy,
        @Query("acc") acc: Float?,
        @Query("neLat") neLat: Double?,
        @Query("neLon") neLon: Double?,
        @Query("swLat") swLat: Double?,
        @Query("swLon") swLon: Double?
    ): Single<NWDataResponse<NWSearchResult>>

    /**
     * The city goes in the path as an integer.
     */
    @GET("cities/{cityId}/tag-groups")
    fun getTagGroups(@Path("cityId") cityId: Int): Single<NWDataResponse<List<NWPlaceTagGroup>>>

    /**
     * Looks the place up by a Long id; getPlaceByEvnovelId takes a String id instead.
     */
    @GET("places/afisha/{id}")
    fun getPlaceByAfishaId(@Path("id") id: Long): Single<NWDataResponse<NWPlace>>

    /**
     * The String-id counterpart of getPlaceByAfishaId, answering the same wrapped NWPlace.
     */
    @GET("places/{id}")
    fun getPlaceByEvnovelId(@Path("id") id: String): Single<NWDataResponse<NWPlace>>

    /**
     * The position is required and sent as lat and lon.
     */
    @GET("campaigns/{id}/places")
    fun getCampaignPlaces(
        @Path("id") id: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<NWDataResponse<List<NWShortPlace>>>

    /** The places of one network (chain). */
    @GET("networks/{id}/places")
    fun getBribeRia(
        @Path("id") networkId: String,
        @Query("lat") lat: Double,
        @Query("lon") lon: Double
    ): Single<NWDataResponse<List<NWShortPlace>>>

    // endregion

    // region reservations

    @GET("organizations/{organizationId}/reservation-times")
    fun getReservationTimes(
        @Path("organizationId") organizationId: String,
        @Query("userId") userId: String,
        @Query("date") date: LocalDate,
        @Query("guests") guestsCount: Int
    ): Single<NWDataResponse<NWReservationTimes?>>

    /**
     * Only success or failure comes back; the reservation is described entirely by the body.
     */
    @POST("reservations")
    fun reserve(@Body request: NWReservationRequest): Completable

    /** The signed-in user's reservations, newest first (the user comes from the session headers). */
    @GET("reservations")
    fun getReservations(
        @Query("offset") offset: Int,
        @Query("limit") limit: Int
    ): Single<NWDataResponse<List<NWReservation>>>

    /**
     * A DELETE on the reservation's path, with nothing returned but success or failure.
     */
    @DELETE("reservations/{reservationId}")
    fun cancelReservation(@Path("reservationId") reservationId: String): Completable

    // endregion
}
