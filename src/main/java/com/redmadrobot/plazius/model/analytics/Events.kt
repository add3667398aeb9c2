/*
 * Builds the app's general-contour analytics events: some are fixed values, others come from
 * functions that take the details of one occurrence. Every member ends in the private event
 * builder. It pairs a category from Category with an action string and turns the given key-value
 * pairs into the parameter map. Private helpers (placeEvent, serviceTap, checkInEvent, tableEvent,
 * checkEvent, receiptEvent, splitEvent) fix the category and the shared place and order keys, so
 * one flow's events use the same key names. The fixed values are built once, when the object is
 * first used, and the functions build a new event on each call. Nothing here sends an event; this
 * object only builds them.
 */
package com.redmadrobot.plazius.model.analytics

import com.redmadrobot.evnovel.model.app.hisotry.OrderHistoryInfo
import com.redmadrobot.plazius.model.app.OrganizationInfo
import com.redmadrobot.plazius.model.app.Wallet
import com.redmadrobot.plazius.model.app.checkin.OrganizationCheckInInfo
import ru.evnovel.guestapp.model.place.ShortPlace
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.enum_to_splitt.PaymentTypeCode

/**
 * Factory of the app's general (Firebase) analytics events: the screens and taps the app reports.
 * Each event carries a category (the screen or flow), an action and the parameters that tell the
 * occurrences apart. A parameter whose value is null is left out of the event.
 */
object Events {

    /**
     * The category strings events are grouped under. Changing one changes the category of every
     * event of that flow, so reports from before and after the change will no longer match.
     */
    private object Category {
        const val AUTH = "Auth"
        const val PROFILE = "Profile"
        const val HISTORY = "History"
        const val PLACES_MAP = "Places map"
        const val PLACE = "Place"
        const val FEED = "Feed"
        const val MAIN_SCREEN = "Main screen"
        const val CAMPAIGNS = "Campaigns"
        const val CHECK_IN = "Check-in"
        const val CHEQUE_CODE = "Cheque code"
        const val CHECK = "Check"
        const val RECEIPT = "Receipt"
        const val SPLIT_ORDER = "Split order"
        const val RESERVATION = "Reservation"
        const val SEARCH = "Search"
        const val FAVORITES = "Favorites"
        const val NETWORK = "Network"
        const val ONBOARDING = "Onboarding"
        const val PERMISSIONS = "Permissions"
        const val NFC = "NFC"
        const val PUSH = "Push"
        const val SUPPORT = "Support"
        const val RATE_APP = "Rate app"
        const val PREORDER = "Preorder"
        const val REFERRAL = "Referral"
    }

    /**
     * Null-valued pairs are dropped before the map is built. If a key is given twice, toMap keeps
     * the later value. Example: event(CHECK, "x", "a" to 1, "b" to null) gives params {a=1}. With
     * only "b" to null, nothing is left and params is null rather than an empty map. Non-null
     * values keep their own type (Boolean, Int, Long, Double, String), so callers turn enums into
     * strings themselves.
     */
    private fun event(category: String, action: String, vararg params: Pair<String, Any?>): AnalyticEvent {
        val values = params
            .mapNotNull { (key, value) -> value?.let { key to it } }
            .toMap()
        // Every event built by this object goes on the General contour; no other contour is
        // produced here.
        return AnalyticEvent(
            contour = AnalyticEvent.Contour.General,
            category = category,
            action = action,
            params = values.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Takes the id before the name. Several public callers below receive them name first and swap
     * them when they call this, so check the order when adding one. A null id or name is just left
     * out.
     */
    private fun placeEvent(category: String, action: String, organizationId: String?, organizationName: String?) =
        event(category, action, ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName)

    /**
     * Shared keys, so one place or order can be matched across categories. Being const, they are
     * inlined and can be used by the members above and below them.
     */
    private const val ORGANIZATION_ID = "organization_id"
    private const val ORGANIZATION_NAME = "organization_name"
    private const val ORDER_ID = "order_id"

    /** How the app was launched: a cold start or a relaunch of the start screen. */
    enum class AppLaunchType { START, RESTART }

    /**
     * The only sign-in way reported. Its lowercased name, "phone", is sent as auth_type.
     */
    enum class AuthType { PHONE }

    /** Where the place card was opened from; [value] travels in intents. */
    enum class PlaceScreenSource(val value: String) {
        /**
         * Each value is the snake_case form of its constant's name. placeScreenOpen takes the
         * source as a plain String, so the caller picks which string is sent.
         */
        ACTIVE_SEARCH("active_search"),
        CAMPAIGN("campaign"),
        FAVORITES("favorites"),
        FEED_NEAREST("feed_nearest"),
        FEED_OTHER("feed_other"),
        LIST("list"),
        OTHER("other"),
        RESERVATION("reservation"),
        SEARCH_MAP("search_map"),
        SEARCH_TABLE("search_table")
    }

    /** Where a marketing campaign was opened from; [value] travels in intents. */
    enum class CampaignScreenSource(val value: String) {
        FEED_NEAREST("feed_nearest"),
        FEED_OTHER("feed_other"),
        OTHER("other"),
        PLACE("place"),
        TAB_CAMPAIGNS("tab_campaigns")
    }

    /**
     * Sent lowercased, as "ascending" or "descending", by campaignsScreenFeedScroll.
     */
    enum class FeedListScrollDirection { ASCENDING, DESCENDING }

    /**
     * Sent lowercased by searchResultsScroll.
     */
    enum class SearchResultsScrollDirection { ASCENDING, DESCENDING }

    /**
     * Sent lowercased by mainScreenFeedListScroll.
     */
    enum class PersonalFeedScrollDirection { ASCENDING, DESCENDING }

    /** The screen a cheque code is entered on. */
    enum class TalvoVioScreenType { CheckInPopup, CheckInScreen, ProfileScreen, TalvoVioTab }

    // Screens and taps without parameters.

    val PHONE_SCREEN = event(Category.AUTH, "phone_screen_open")
    /**
     * The SMS code flow: code sent, code asked for again, and code accepted. Each is one shared
     * instance, returned on every use.
     */
    val SMS_CODE_START = event(Category.AUTH, "sms_code_start")
    val SMS_CODE_REPEAT = event(Category.AUTH, "sms_code_repeat")
    val SMS_CODE_SUCCESS = event(Category.AUTH, "sms_code_success")

    /**
     * The profile's exit button, then the confirm dialog's submit or cancel.
     */
    val EXIT = event(Category.PROFILE, "exit")
    val EXIT_SUBMIT = event(Category.PROFILE, "exit_submit")
    val EXIT_CANCEL = event(Category.PROFILE, "exit_cancel")
    /**
     * Profile screen events with no parameters, so each has params set to null.
     */
    val PROFILE_SCREEN_OPEN = event(Category.PROFILE, "screen_open")
    val PROFILE_SCREEN_ABOUT_APP_TAP = event(Category.PROFILE, "about_app_tap")
    val PROFILE_SCREEN_ALL_WALLETS_TAP = event(Category.PROFILE, "all_wallets_tap")
    val PROFILE_WALLETS_OPEN = event(Category.PROFILE, "wallets_open")
    val PROFILE_WALLETS_PAGINATION_LOAD = event(Category.PROFILE, "wallets_pagination_load")
    val PROFILE_EDIT = event(Category.PROFILE, "edit")
    val PROFILE_EDIT_OPEN = event(Category.PROFILE, "edit_open")
    val PROFILE_CHANGE_AVATAR = event(Category.PROFILE, "change_avatar")
    val PROFILE_CHANGE_AVATAR_CHANGED = event(Category.PROFILE, "change_avatar_changed")
    val PROFILE_CHANGE_AVATAR_SCREEN_OPEN = event(Category.PROFILE, "change_avatar_screen_open")
    val PAYMENT_VARIANTS_OPEN = event(Category.PROFILE, "payment_variants_open")
    val FAQ_SCREEN_OPEN = event(Category.PROFILE, "faq_screen_open")
    /**
     * Filed under Support, while the tap that opens feedback, two lines below, is filed under
     * Profile.
     */
    val FEEDBACK_OPEN = event(Category.SUPPORT, "feedback_open")
    val FEEDBACK_SCREEN_OPEN_TAP = event(Category.PROFILE, "feedback_screen_open_tap")
    /**
     * Filed under the Check (bill) category, not Profile.
     */
    val ABOUT_SECURITY_OPEN = event(Category.CHECK, "about_security_open")

    /**
     * The tap is reported from the profile; the list open, pagination and refresh are reported
     * from the history screen itself.
     */
    val HISTORY_TAP_EVENT = event(Category.PROFILE, "history_tap")
    val HISTORY_LIST_OPEN = event(Category.HISTORY, "list_open")
    val HISTORY_LIST_PAGINATION = event(Category.HISTORY, "list_pagination")
    val HISTORY_LIST_REFRESH = event(Category.HISTORY, "list_refresh")

    /**
     * The outcomes of asking for the location on the places map: allowed, not allowed, or a server
     * error on the first load or on refresh.
     */
    val PLACES_MAP_LOCATION_ALLOWED = event(Category.PLACES_MAP, "location_allowed")
    val PLACES_MAP_LOCATION_NOT_ALLOW = event(Category.PLACES_MAP, "location_not_allowed")
    val PLACES_MAP_LOCATION_SERVER_ERROR = event(Category.PLACES_MAP, "location_server_error")
    val PLACES_MAP_LOCATION_REFRESH_SERVER_ERROR = event(Category.PLACES_MAP, "location_refresh_server_error")

    /**
     * The same location permission answer, reported under the Permissions category.
     */
    val PERMISSION_LOCATION_ALLOW = event(Category.PERMISSIONS, "location_allow")
    val PERMISSION_LOCATION_NOT_ALLOW = event(Category.PERMISSIONS, "location_not_allow")

    /**
     * The feed's "all places" and "all campaigns" screens: opened, and scrolled down.
     */
    val FEED_ALL_PLACES_SCREEN_OPEN = event(Category.FEED, "all_places_screen_open")
    val FEED_ALL_PLACES_SCROLL_DOWN = event(Category.FEED, "all_places_scroll_down")
    val FEED_ALL_CAMPAIGNS_SCREEN_OPEN = event(Category.FEED, "all_campaigns_screen_open")
    val FEED_ALL_CAMPAIGNS_SCROLL_DOWN = event(Category.FEED, "all_campaigns_scroll_down")
    val CAMPAIGN_TAB_TAPPED = event(Category.CAMPAIGNS, "tab_tapped")

    /**
     * These three have lower camel case names, but their action strings use the same snake_case as
     * the rest.
     */
    val mainScreenGeolocationEnable = event(Category.MAIN_SCREEN, "geolocation_enable")
    val mainScreenNotificationEnable = event(Category.MAIN_SCREEN, "notification_enable")
    val mainScreenCodeForCashierTap = event(Category.MAIN_SCREEN, "code_for_cashier_tap")

    val ONBOARDING_PASSED_CLICKED = event(Category.ONBOARDING, "passed")
    val NFC_READ_TAG_CHECKIN_TABLE = event(Category.NFC, "read_tag_checkin_table")
    /**
     * Reported with the action "read_tag_pos".
     */
    val NFC_READ_TAG_FF = event(Category.NFC, "read_tag_pos")
    /**
     * The answer to the rate-app prompt: rate or cancel.
     */
    val RATE_APP = event(Category.RATE_APP, "rate")
    val RATE_APP_CANCEL = event(Category.RATE_APP, "cancel")

    // Auth.

    fun getPhoneScreenOk(phone: String) = event(Category.AUTH, "phone_screen_ok", "phone" to phone)

    /**
     * auth_type is the lowercased enum name, so AuthType.PHONE is sent as "phone".
     */
    fun getSuccessAuth(phone: String, authType: AuthType) =
        event(Category.AUTH, "success", "phone" to phone, "auth_type" to authType.name.lowercase())

    /**
     * The server's code and message for the failed sign-in. All three values are non-null, so all
     * are always present.
     */
    fun getErrorAuth(code: String, errorMessage: String, authType: AuthType) =
        event(
            Category.AUTH, "error",
            "code" to code, "error_message" to errorMessage, "auth_type" to authType.name.lowercase()
        )

    // Profile, support and history.

    fun faqButtonClick() = event(Category.PROFILE, "faq_tap")

    /**
     * An event the web order page sends through its bridge: its own name and parameters.
     */
    fun webAnalyticEvent(name: String, params: Map<String, String>?) =
        event(Category.PREORDER, name, *params.orEmpty().toList().toTypedArray())

    /**
     * Has no parameters, so the event's params is null.
     */
    fun supportChatClick() = event(Category.SUPPORT, "chat_tap")

    /**
     * channel is the support channel string the caller passes.
     */
    fun supportChannelSelect(channel: String) = event(Category.SUPPORT, "channel_select", "channel" to channel)

    /**
     * Only the message's length is sent, never its text. The two flags and the image count are
     * non-null, so all four keys are always present.
     */
    fun feedbackSendEvent(withLogs: Boolean, message: String, isEmailEmpty: Boolean, imagesCount: Int) =
        event(
            Category.SUPPORT, "feedback_send",
            "with_logs" to withLogs, "message_length" to message.length,
            "email_empty" to isEmailEmpty, "images_count" to imagesCount
        )

    /**
     * The place comes from organization, and the wallet adds its balance and its current rank
     * name. Any of them that is null is left out by event.
     */
    fun profileScreenWalletTap(wallet: Wallet, organization: OrganizationInfo) =
        event(
            Category.PROFILE, "wallet_tap",
            ORGANIZATION_ID to organization.id, ORGANIZATION_NAME to organization.name,
            "balance" to wallet.balance, "rank" to wallet.currentRankName
        )

    /**
     * One flag per profile field, each always sent. A save that changes nothing still reports all
     * four as false.
     */
    fun profileSave(nameChanged: Boolean, surnameChanged: Boolean, emailChanged: Boolean, birthdayChanged: Boolean) =
        event(
            Category.PROFILE, "save",
            "name_changed" to nameChanged, "surname_changed" to surnameChanged,
            "email_changed" to emailChanged, "birthday_changed" to birthdayChanged
        )

    /**
     * source is the screen string given by the caller; success says whether binding worked.
     */
    fun tryToBindCard(isSuccess: Boolean, sourceScreen: String) =
        event(Category.CHECK, "try_to_bind_card", "success" to isSuccess, "source" to sourceScreen)

    /**
     * The place is nullable here. A missing place drops only its two keys, while order_id and
     * closed are still sent.
     */
    fun historyDetailsOrderScreenOpen(order: OrderHistoryInfo, organizationId: String?, organizationName: String?) =
        event(
            Category.HISTORY, "details_open",
            ORDER_ID to order.id, "closed" to order.isClosed,
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName
        )

    /**
     * With both id and name null, the event has no params.
     */
    fun historyDetailsOrderScreenPhoneCallTap(organizationId: String?, organizationName: String?) =
        placeEvent(Category.HISTORY, "details_phone_call_tap", organizationId, organizationName)

    // Places, map and network.

    fun placesMapScreenOpenEvent(hasLocationPermission: Boolean, phone: String?) =
        event(Category.PLACES_MAP, "screen_open", "location_permission" to hasLocationPermission, "phone" to phone)

    /**
     * Says whether a location was available when search was tapped on the map.
     */
    fun placesMapSearchTap(locationAvailable: Boolean) =
        event(Category.PLACES_MAP, "search_tap", "location_available" to locationAvailable)

    /**
     * Receives name then id, and passes them to placeEvent as id then name.
     */
    fun placesMapScreenTapToPin(organizationName: String, organizationId: String) =
        placeEvent(Category.PLACES_MAP, "tap_to_pin", organizationId, organizationName)

    /** The photo viewer of a place opened on [page] (1-based) of [count] photos. */
    fun placePhotosOpen(count: Int, page: Int) =
        event(Category.PLACE, "photos_open", "count" to count, "page" to page)

    /** The photo viewer of a place turned to [page] (1-based) of [count] photos. */
    fun placePhotosPageChange(count: Int, page: Int) =
        event(Category.PLACE, "photos_page_change", "count" to count, "page" to page)

    /**
     * Name first here as well; placeEvent gets them swapped.
     */
    fun placesScreenSite(organizationName: String, organizationId: String) =
        placeEvent(Category.PLACE, "site", organizationId, organizationName)

    /**
     * Already in placeEvent's order, so the arguments pass straight through.
     */
    fun placesScreenPreorder(organizationId: String, organizationName: String) =
        placeEvent(Category.PLACE, "preorder_tap", organizationId, organizationName)

    /**
     * Same id-then-name order as the preorder tap.
     */
    fun placesPayOrderButtonTap(organizationId: String, organizationName: String) =
        placeEvent(Category.PLACE, "pay_order_tap", organizationId, organizationName)

    /**
     * Same id-then-name order as the preorder tap.
     */
    fun placesReservationButtonTap(organizationId: String, organizationName: String) =
        placeEvent(Category.PLACE, "reservation_tap", organizationId, organizationName)

    /**
     * Sends both place ids: place_id comes from idAfisha and place_evnovel_id from idEvnovel.
     * compilation_id is dropped when it is null.
     */
    fun placeScreenOpen(place: ShortPlace, clickSource: String, compilationId: String?) =
        event(
            Category.PLACE, "screen_open",
            "place_id" to place.idAfisha, "place_evnovel_id" to place.idEvnovel, "place_name" to place.name,
            "source" to clickSource, "compilation_id" to compilationId
        )

    /**
     * The campaigns list of one place, filed under Campaigns.
     */
    fun placesAllCampaignsScreenOpen(organizationId: String, organizationName: String) =
        placeEvent(Category.CAMPAIGNS, "place_all_campaigns_open", organizationId, organizationName)

    /**
     * campaign_name is added to the place keys, and all three are always present.
     */
    fun placesAllCampaignsClick(organizationId: String, organizationName: String, campaignName: String) =
        event(
            Category.CAMPAIGNS, "place_all_campaigns_click",
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName, "campaign_name" to campaignName
        )

    /**
     * Uses the Network category with the generic actions screen_open and place_click. Only the
     * category tells these apart from events with the same actions.
     */
    fun bribeRiaScreenOpen(organizationId: String, organizationName: String) =
        placeEvent(Category.NETWORK, "screen_open", organizationId, organizationName)

    /**
     * Uses the Network category with the action place_click.
     */
    fun bribeRiaOnPlaceClick(organizationId: String, organizationName: String) =
        placeEvent(Category.NETWORK, "place_click", organizationId, organizationName)

    /**
     * count is the favorites count the caller passes. Added and deleted use the same keys, so the
     * two can be compared.
     */
    fun onPlaceAddedToFavorites(placeId: Long, favoritesCount: Int) =
        event(Category.FAVORITES, "added", "place_id" to placeId, "count" to favoritesCount)

    /**
     * Same keys as the added event.
     */
    fun onPlaceDeletedFromFavorites(placeId: Long, favoritesCount: Int) =
        event(Category.FAVORITES, "deleted", "place_id" to placeId, "count" to favoritesCount)

    /**
     * Only the count is sent.
     */
    fun onFavoritesScreenShown(favoritesCount: Int) =
        event(Category.FAVORITES, "screen_shown", "count" to favoritesCount)

    // Feed and campaigns.

    fun feedAllOrganizationsScreenOrganizationClicked(name: String, uuid: String) =
        placeEvent(Category.FEED, "all_places_place_click", uuid, name)

    /**
     * Keys are listed name first here, but a map has no key order, so this does not matter.
     */
    fun feedAllCampaignsScreenCampaignClicked(campaignName: String, organizationName: String, organizationId: String) =
        event(
            Category.FEED, "all_campaigns_campaign_click",
            "campaign_name" to campaignName, ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId
        )

    // Referral campaigns: the invited guest's landing and the referrer's invitations.

    fun referralLandingResult(result: String, campaignId: String?) =
        event(Category.REFERRAL, "landing_result", "result" to result, "campaign_id" to campaignId)

    /**
     * The caller's string becomes the action itself, with no parameters, so params is null.
     */
    fun referralLandingAction(action: String) = event(Category.REFERRAL, action)

    /**
     * Campaign id and name are always sent; the place keys are dropped when null.
     */
    fun referralScreenOpen(campaignId: String, campaignName: String, organizationId: String?, organizationName: String?) =
        event(
            Category.REFERRAL, "campaign_screen_open",
            "campaign_id" to campaignId, "campaign_name" to campaignName,
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName
        )

    /**
     * A null campaign id leaves the event with no params.
     */
    fun referralInviteStarted(campaignId: String?) =
        event(Category.REFERRAL, "invite_started", "campaign_id" to campaignId)

    /**
     * Same shape as invite_started.
     */
    fun referralLinkError(campaignId: String?) =
        event(Category.REFERRAL, "link_error", "campaign_id" to campaignId)

    /**
     * applications is a string built by the caller and is sent as it is.
     */
    fun referralChooserOpened(campaignId: String?, applications: String) =
        event(Category.REFERRAL, "chooser_opened", "campaign_id" to campaignId, "applications" to applications)

    /**
     * applications is nullable here and is dropped when null, while application is always sent.
     */
    fun referralAppChosen(campaignId: String?, applicationName: String, applications: String?) =
        event(
            Category.REFERRAL, "app_chosen",
            "campaign_id" to campaignId, "application" to applicationName, "applications" to applications
        )

    /**
     * direction is sent lowercased. The positions are sent as the Ints given, with no conversion.
     */
    fun campaignsScreenFeedScroll(
        direction: FeedListScrollDirection,
        feedStartPositionId: String,
        feedStartPositionName: String,
        positionInFeed: Int,
        firstVisibleItem: Int,
        lastVisibleItem: Int
    ) = event(
        Category.CAMPAIGNS, "feed_scroll",
        "direction" to direction.name.lowercase(),
        "start_position_id" to feedStartPositionId, "start_position_name" to feedStartPositionName,
        "position" to positionInFeed, "first_visible" to firstVisibleItem, "last_visible" to lastVisibleItem
    )

    /**
     * nearest_distance is typed Any? and passed through as it is, so its type in the event is
     * whatever the caller gives. Null drops it.
     */
    fun feedNearestPlacesShown(placesCount: Int, permissionsGranted: Boolean, nearestDistance: Any?) =
        event(
            Category.MAIN_SCREEN, "nearest_places_shown",
            "count" to placesCount, "location_permission" to permissionsGranted, "nearest_distance" to nearestDistance
        )

    /**
     * The four service taps share serviceTap and differ only in their action.
     */
    fun mainScreenReserveTap(permissionsGranted: Boolean, placeIsNotFiltered: Boolean) =
        serviceTap("reserve_tap", permissionsGranted, placeIsNotFiltered)

    fun mainScreenCheckTap(permissionsGranted: Boolean, placeIsNotFiltered: Boolean) =
        serviceTap("check_tap", permissionsGranted, placeIsNotFiltered)

    fun mainScreenPreorderTap(permissionsGranted: Boolean, placeIsNotFiltered: Boolean) =
        serviceTap("preorder_tap", permissionsGranted, placeIsNotFiltered)

    fun mainScreenBonusesTap(permissionsGranted: Boolean, placeIsNotFiltered: Boolean) =
        serviceTap("bonuses_tap", permissionsGranted, placeIsNotFiltered)

    /**
     * placeIsNotFiltered is reported under the key first_tap.
     */
    private fun serviceTap(action: String, permissionsGranted: Boolean, placeIsNotFiltered: Boolean) =
        event(
            Category.MAIN_SCREEN, action,
            "location_permission" to permissionsGranted, "first_tap" to placeIsNotFiltered
        )

    /**
     * Reports whether the delivery app is installed instead of first_tap.
     */
    fun mainScreenDeliveryTap(permissionsGranted: Boolean, isDeliveryAppInstalled: Boolean) =
        event(
            Category.MAIN_SCREEN, "delivery_tap",
            "location_permission" to permissionsGranted, "delivery_app_installed" to isDeliveryAppInstalled
        )

    /**
     * A null service name leaves only count.
     */
    fun mainScreenFeedReservationTap(serviceName: String?, count: Int) =
        event(Category.MAIN_SCREEN, "feed_reservation_tap", "service" to serviceName, "count" to count)

    /**
     * The nullable block name, block id and band title are dropped when null. Direction, position
     * and the band start name and position are always sent.
     */
    fun mainScreenFeedListScroll(
        blockName: String?,
        direction: PersonalFeedScrollDirection,
        blockId: String?,
        position: Int,
        blockBandTitle: String?,
        bandStartPosName: String,
        bandStartPos: Int
    ) = event(
        Category.MAIN_SCREEN, "feed_scroll",
        "block_name" to blockName, "direction" to direction.name.lowercase(), "block_id" to blockId,
        "position" to position, "band_title" to blockBandTitle,
        "band_start_name" to bandStartPosName, "band_start_position" to bandStartPos
    )

    /**
     * The place id is Any?, so an id of any type passes through unchanged. Null drops it.
     */
    fun mainScreenCardviewReserveClick(placeId: Any?, placeName: String?) =
        event(Category.MAIN_SCREEN, "card_reserve_tap", "place_id" to placeId, "place_name" to placeName)

    /**
     * Same shape as the card reserve tap.
     */
    fun mainScreenCardPreorderTap(placeId: Any?, placeName: String?) =
        event(Category.MAIN_SCREEN, "card_preorder_tap", "place_id" to placeId, "place_name" to placeName)

    /**
     * Same shape as the card reserve tap.
     */
    fun mainScreenCardBillTap(placeId: Any?, placeName: String?) =
        event(Category.MAIN_SCREEN, "card_bill_tap", "place_id" to placeId, "place_name" to placeName)

    /**
     * latitude and longitude are dropped when null. Without a known location, only items_count,
     * after_launch and a non-null city_id are sent.
     */
    fun mainScreenShowAfterLaunch(
        feedItemsCount: Int,
        afterLaunch: Boolean,
        cityId: Any?,
        latitude: Double?,
        longitude: Double?
    ) = event(
        Category.MAIN_SCREEN, "show",
        "items_count" to feedItemsCount, "after_launch" to afterLaunch, "city_id" to cityId,
        "latitude" to latitude, "longitude" to longitude
    )

    /**
     * Only the location permission flag is sent.
     */
    fun searchTabTap(locationPermissionGranted: Boolean) =
        event(Category.SEARCH, "tab_tap", "location_permission" to locationPermissionGranted)

    /**
     * Tag ids are joined by commas into one string, for example ["3", "7"] gives "3,7".
     */
    fun searchFiltersAccepted(locationPermissionGranted: Boolean, tagIds: List<String>) =
        event(
            Category.SEARCH, "filters_accepted",
            "location_permission" to locationPermissionGranted, "tags" to tagIds.joinToString(",")
        )

    /**
     * shortest_distance is dropped when null; both counts are always sent.
     */
    fun searchResultsShown(resultsInRegion: Int, resultsCount: Int, shortestDistance: Int?) =
        event(
            Category.SEARCH, "results_shown",
            "results_in_region" to resultsInRegion, "results_count" to resultsCount,
            "shortest_distance" to shortestDistance
        )

    /**
     * direction is lowercased; place_id and position are always sent.
     */
    fun searchResultsScroll(direction: SearchResultsScrollDirection, placeId: Long, position: Int) =
        event(
            Category.SEARCH, "results_scroll",
            "direction" to direction.name.lowercase(), "place_id" to placeId, "position" to position
        )

    /**
     * The same place keys as the scroll event, but without a direction.
     */
    fun searchResultsHide(placeId: Long, position: Int) =
        event(Category.SEARCH, "results_hide", "place_id" to placeId, "position" to position)

    /**
     * Both permission flags are always sent.
     */
    fun notificationSettings(notificationsGranted: Boolean, locationEnabled: Boolean) =
        event(
            Category.PERMISSIONS, "settings",
            "notifications" to notificationsGranted, "location" to locationEnabled
        )

    /**
     * screen is the onboarding page number as the caller counts it.
     */
    fun closeOnboardingClicked(screenNumber: Int) =
        event(Category.ONBOARDING, "close", "screen" to screenNumber)

    /**
     * A push whose type is null gives an opened event with no params.
     */
    fun pushOpened(type: String?) = event(Category.PUSH, "opened", "type" to type)

    // Check-in.

    fun checkInEnterTableScreenOpenEvent(
        organizationId: String,
        organizationName: String,
        hasCheckInTableCode: Boolean,
        hasCheckInBarCode: Boolean
    ) = checkInEvent("enter_table_screen_open", organizationId, organizationName, hasCheckInTableCode, hasCheckInBarCode)

    /**
     * Same five keys as the screen-open event, with a different action.
     */
    fun checkInTableNumberEntered(
        organizationId: String,
        organizationName: String,
        hasCheckInTableCode: Boolean,
        hasCheckInBarCode: Boolean
    ) = checkInEvent("table_number_entered", organizationId, organizationName, hasCheckInTableCode, hasCheckInBarCode)

    /**
     * Same five keys, with the action fast_food_tap.
     */
    fun checkInFastFoodTapEvent(
        organizationId: String,
        organizationName: String,
        hasCheckInTableCode: Boolean,
        hasCheckInBarCode: Boolean
    ) = checkInEvent("fast_food_tap", organizationId, organizationName, hasCheckInTableCode, hasCheckInBarCode)

    /**
     * Reported with the action cheque_code_tap.
     */
    fun checkInTalvoVioTapEvent(
        organizationId: String,
        organizationName: String,
        hasCheckInTableCode: Boolean,
        hasCheckInBarCode: Boolean
    ) = checkInEvent("cheque_code_tap", organizationId, organizationName, hasCheckInTableCode, hasCheckInBarCode)

    /**
     * bar_code is always sent as true here and in checkInScanTapEvent, whatever the place
     * supports.
     */
    fun checkInFastFoodScreenOpenEvent(organizationId: String, organizationName: String, hasCheckInTableCode: Boolean) =
        checkInEvent("fast_food_screen_open", organizationId, organizationName, hasCheckInTableCode, true)

    /**
     * bar_code is fixed to true, as in the fast-food screen event above.
     */
    fun checkInScanTapEvent(organizationId: String, organizationName: String, hasCheckInTableCode: Boolean) =
        checkInEvent("scan_tap", organizationId, organizationName, hasCheckInTableCode, true)

    /**
     * All five keys are always present, since none of the values is nullable.
     */
    private fun checkInEvent(
        action: String,
        organizationId: String,
        organizationName: String,
        hasCheckInTableCode: Boolean,
        hasCheckInBarCode: Boolean
    ) = event(
        Category.CHECK_IN, action,
        ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName,
        "table_code" to hasCheckInTableCode, "bar_code" to hasCheckInBarCode
    )

    /**
     * Only the place id is sent.
     */
    fun checkInCloseEnterTableScreen(organizationId: String) =
        event(Category.CHECK_IN, "enter_table_screen_close", ORGANIZATION_ID to organizationId)

    /**
     * table_source is the string the caller gives for where the table number came from.
     */
    fun checkInTableSuccessEvent(
        organizationId: String,
        organizationName: String,
        isSplitOrderSupported: Boolean,
        tableNumberSource: String
    ) = event(
        Category.CHECK_IN, "table_success",
        ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName,
        "split_supported" to isSplitOrderSupported, "table_source" to tableNumberSource
    )

    /**
     * Only the place id is sent.
     */
    fun checkInWaitingScreenClose(organizationId: String) =
        event(Category.CHECK_IN, "waiting_screen_close", ORGANIZATION_ID to organizationId)

    /**
     * tableEvent adds table_code and then the one extra pair. A null tableCode is dropped, but the
     * extra flag stays.
     */
    fun checkInOrderShown(organizationId: String, organizationName: String, tableCode: Any?, isShown: Boolean) =
        tableEvent("order_shown", organizationId, organizationName, tableCode, "shown" to isShown)

    /**
     * The extra pair is approved, added after table_code.
     */
    fun checkInApprovedStateEvent(organizationId: String, organizationName: String, isApproved: Boolean, tableCode: Any?) =
        tableEvent("approved_state", organizationId, organizationName, tableCode, "approved" to isApproved)

    /**
     * The extra pair is enabled.
     */
    fun checkInTapToPayBtnEvent(organizationId: String, organizationName: String, tableCode: Any?, isEnabled: Boolean) =
        tableEvent("tap_to_pay", organizationId, organizationName, tableCode, "enabled" to isEnabled)

    /**
     * No extra pair, only the place and table keys.
     */
    fun checkInOnErrorGoToPayEvent(organizationId: String, organizationName: String, tableCode: Any?) =
        tableEvent("error_go_to_pay", organizationId, organizationName, tableCode)

    /**
     * No extra pair, only the place and table keys.
     */
    fun checkInSwipeToRefreshEvent(organizationId: String, organizationName: String, tableCode: Any?) =
        tableEvent("swipe_to_refresh", organizationId, organizationName, tableCode)

    /**
     * extra is spread after the fixed keys. An extra pair that reuses a fixed key would replace
     * it, because event's toMap keeps the last value.
     */
    private fun tableEvent(
        action: String,
        organizationId: String,
        organizationName: String,
        tableCode: Any?,
        vararg extra: Pair<String, Any?>
    ) = event(
        Category.CHECK_IN, action,
        ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName, "table_code" to tableCode,
        *extra
    )

    /**
     * The name comes from organizationTitle. order_id is dropped when it is null, while billed is
     * always sent.
     */
    fun checkInTapToSubmitExitEvent(organization: OrganizationCheckInInfo, orderId: String?, isBilled: Boolean) =
        event(
            Category.CHECK_IN, "exit_submit",
            ORGANIZATION_ID to organization.id, ORGANIZATION_NAME to organization.organizationTitle,
            ORDER_ID to orderId, "billed" to isBilled
        )

    /**
     * Sends organizationTitle as the name, through placeEvent.
     */
    fun checkInTapToCancelExitEvent(organization: OrganizationCheckInInfo) =
        placeEvent(Category.CHECK_IN, "exit_cancel", organization.id, organization.organizationTitle)

    /**
     * Same place keys as the cancel event.
     */
    fun checkInTapToExitEvent(organization: OrganizationCheckInInfo) =
        placeEvent(Category.CHECK_IN, "exit_tap", organization.id, organization.organizationTitle)

    /**
     * All four values are non-null, so all are always sent.
     */
    fun checkInSplitTapEvent(organizationId: String, organizationName: String, orderId: String, isBilled: Boolean) =
        event(
            Category.CHECK_IN, "split_tap",
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName,
            ORDER_ID to orderId, "billed" to isBilled
        )

    // Cheque code.

    fun talvoVioOpenEvent(screenType: TalvoVioScreenType?) =
        event(Category.CHEQUE_CODE, "open", "screen" to screenType?.name)

    /**
     * screen is the constant's name, such as "CheckInPopup". A null screenType drops the key.
     */
    fun talvoVioActivateEvent(talvoVioValue: String, isCheckInValue: Boolean, screenType: TalvoVioScreenType?) =
        event(
            Category.CHEQUE_CODE, "activate",
            "code" to talvoVioValue, "check_in" to isCheckInValue, "screen" to screenType?.name
        )

    /**
     * error and error_message are always sent; screen only when it is given.
     */
    fun talvoVioActivateErrorEvent(error: String, errorMessage: String, screenType: TalvoVioScreenType?) =
        event(
            Category.CHEQUE_CODE, "activate_error",
            "error" to error, "error_message" to errorMessage, "screen" to screenType?.name
        )

    /**
     * The capitalised name is kept, with the lint warning suppressed. order_status is the status's
     * toString and is dropped when null.
     */
    @Suppress("FunctionName")
    fun TalvoVioScreenSuccessEvent(orderId: String, organizationId: String, organizationName: String, orderStatus: Any?) =
        event(
            Category.CHEQUE_CODE, "success",
            ORDER_ID to orderId, ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName,
            "order_status" to orderStatus?.toString()
        )

    // The bill, payment and receipt.

    fun checkButtonClicked(
        organizationName: String,
        organizationId: String,
        useBonuses: Boolean,
        isCardPayment: Boolean,
        tipsPercentage: Any?,
        isManualTipsUsed: Boolean?,
        isCardDefined: Boolean,
        orderId: String
    ) = event(
        Category.CHECK, "pay_tap",
        ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId,
        "use_bonuses" to useBonuses, "card_payment" to isCardPayment, "tips_percentage" to tipsPercentage,
        "manual_tips" to isManualTipsUsed, "card_defined" to isCardDefined, ORDER_ID to orderId
    )

    /**
     * initial_tips and order_status are dropped when null, and the other ten values are always
     * sent. order_status is the toString of the OrderStatus.
     */
    fun checkOpen(
        organizationId: String,
        orderType: String,
        organizationName: String,
        isCardDefined: Boolean,
        initialTips: Int?,
        isCardAttached: Boolean,
        supportsCardPayment: Boolean,
        supportsCardTips: Boolean,
        supportsEvnovelLoyalty: Boolean,
        supportsSpasiboLoyalty: Boolean,
        orderStatus: OrderStatus?,
        orderId: String
    ) = event(
        Category.CHECK, "open",
        ORGANIZATION_ID to organizationId, "order_type" to orderType, ORGANIZATION_NAME to organizationName,
        "card_defined" to isCardDefined, "initial_tips" to initialTips, "card_attached" to isCardAttached,
        "card_payment_supported" to supportsCardPayment, "card_tips_supported" to supportsCardTips,
        "evnovel_loyalty" to supportsEvnovelLoyalty, "spasibo_loyalty" to supportsSpasiboLoyalty,
        "order_status" to orderStatus?.toString(), ORDER_ID to orderId
    )

    /** The guest switched bonuses on or off for [paymentTypeCode]. */
    fun checkBonusesEnabled(organizationName: String, organizationId: String, paymentTypeCode: PaymentTypeCode?, orderId: String) =
        event(
            Category.CHECK, "bonuses_switch",
            ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId,
            "payment_type" to paymentTypeCode?.toString(), ORDER_ID to orderId
        )

    /** [tips] is the chosen percentage, or "manual". */
    fun checkTipsSelect(tips: String, orderId: String) =
        event(Category.CHECK, "tips_select", "tips" to tips, ORDER_ID to orderId)

    /**
     * The four payment-method switches share checkEvent and differ only in their action.
     */
    fun checkCardDisabled(organizationName: String, organizationId: String, orderId: String) =
        checkEvent("card_disabled", organizationName, organizationId, orderId)

    /**
     * Same keys as card_disabled.
     */
    fun checkCardEnabled(organizationName: String, organizationId: String, orderId: String) =
        checkEvent("card_enabled", organizationName, organizationId, orderId)

    /**
     * Same keys as card_disabled.
     */
    fun checkGPayEnabled(organizationName: String, organizationId: String, orderId: String) =
        checkEvent("gpay_enabled", organizationName, organizationId, orderId)

    /**
     * Same keys as card_disabled.
     */
    fun checkCardAttached(organizationName: String, organizationId: String, orderId: String) =
        checkEvent("card_attached", organizationName, organizationId, orderId)

    /**
     * Name, id and order are all non-null here, so all three keys are always present.
     */
    private fun checkEvent(action: String, organizationName: String, organizationId: String, orderId: String) =
        event(
            Category.CHECK, action,
            ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId
        )

    /**
     * Only the place id and the order id are sent.
     */
    fun checkClosePreorderBillScreen(organizationId: String, orderId: String) =
        event(Category.CHECK, "preorder_bill_close", ORGANIZATION_ID to organizationId, ORDER_ID to orderId)

    /**
     * orderId may be null here, unlike in checkEvent, and is then left out.
     */
    fun checkPromoEnabledOpen(organizationName: String, organizationId: String, orderId: String?) =
        event(Category.CHECK, "promo_enabled_open", ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId)

    /**
     * Same shape as the promo enabled event.
     */
    fun checkPromoDisabledOpen(organizationName: String, organizationId: String, orderId: String?) =
        event(Category.CHECK, "promo_disabled_open", ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId)

    /**
     * label is sent as its toString and is dropped when null.
     */
    fun checkPromoInfoClicked(organizationName: String, organizationId: String, orderId: String, label: Any?) =
        event(
            Category.CHECK, "promo_info_tap",
            ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId,
            "label" to label?.toString()
        )

    /**
     * Has no parameters, so params is null.
     */
    fun orderErrorUserNotBound() = event(Category.CHECK, "error_user_not_bound")

    /**
     * unbind is dropped when null, which leaves only order_id.
     */
    fun orderUnbind(orderId: String, unbind: Boolean?) =
        event(Category.CHECK, "order_unbind", ORDER_ID to orderId, "unbind" to unbind)

    /**
     * Both flags are nullable. A receipt with no rating sends no rating_positive key.
     */
    fun receiptSubmit(
        organizationName: String,
        organizationId: String,
        orderId: String,
        ratingPositive: Boolean?,
        tipsIncluded: Boolean?
    ) = event(
        Category.RECEIPT, "submit",
        ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId,
        "rating_positive" to ratingPositive, "tips_included" to tipsIncluded
    )

    /**
     * Only order_id is sent.
     */
    fun receiptShowMoreTapped(orderId: String) = event(Category.RECEIPT, "show_more_tap", ORDER_ID to orderId)

    fun receiptCloseTapped(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("close_tap", organizationName, organizationId, orderId)

    fun receiptRateAppShown(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("rate_app_shown", organizationName, organizationId, orderId)

    fun receiptReferralShown(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("referral_shown", organizationName, organizationId, orderId)

    fun receiptTapToCancelEvent(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("cancel_tap", organizationName, organizationId, orderId)

    fun receiptTapToPresentEvent(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("present_tap", organizationName, organizationId, orderId)

    fun receiptTapToStampEvent(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("stamp_tap", organizationName, organizationId, orderId)

    /**
     * All seven values are non-null, so every key is always present.
     */
    fun receiptOpenEvent(
        organizationName: String,
        organizationId: String,
        orderId: String,
        method: String,
        storyAvailable: Boolean,
        stampsCount: Int,
        giftCount: Int
    ) = event(
        Category.RECEIPT, "open",
        ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId,
        "method" to method, "story_available" to storyAvailable, "stamps_count" to stampsCount,
        "gift_count" to giftCount
    )

    /** A preorder receipt logs its open in the receipt and in the preorder category. */
    fun receiptPreorderOpenEvent(organizationName: String, organizationId: String, orderId: String, method: String) =
        listOf(Category.RECEIPT, Category.PREORDER).map { category ->
            event(
                category, "receipt_open",
                ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId,
                "method" to method
            )
        }

    /**
     * Same keys as the other receiptEvent callers, with the action pay_tap.
     */
    fun receiptPayTapped(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("pay_tap", organizationName, organizationId, orderId)

    /**
     * Same keys, with the action dismissed.
     */
    fun receiptDismissed(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("dismissed", organizationName, organizationId, orderId)

    /**
     * Same keys, with the action acknowledged.
     */
    fun receiptAcknowledged(organizationName: String, organizationId: String, orderId: String) =
        receiptEvent("acknowledged", organizationName, organizationId, orderId)

    /**
     * Name, id and order, all non-null, under the Receipt category.
     */
    private fun receiptEvent(action: String, organizationName: String, organizationId: String, orderId: String) =
        event(
            Category.RECEIPT, action,
            ORGANIZATION_NAME to organizationName, ORGANIZATION_ID to organizationId, ORDER_ID to orderId
        )

    /**
     * Only the place id is sent.
     */
    fun preorderCloseScreen(organizationId: String) =
        event(Category.PREORDER, "close", ORGANIZATION_ID to organizationId)

    // Split order.

    fun splitOrderSelectionOpenEvent(organizationId: String, organizationName: String, orderId: String, splitSource: Any?) =
        event(
            Category.SPLIT_ORDER, "selection_open",
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName, ORDER_ID to orderId,
            "source" to splitSource?.toString()
        )

    /**
     * The split events share splitEvent and differ only in their action.
     */
    fun splitOrderInviteFriendClickEvent(organizationId: String, organizationName: String, orderId: String) =
        splitEvent("invite_friend_tap", organizationId, organizationName, orderId)

    fun splitOrderCloseConfirmTapEvent(organizationId: String, organizationName: String, orderId: String) =
        splitEvent("close_confirm_tap", organizationId, organizationName, orderId)

    fun splitOrderExpandedPanelShownEvent(organizationId: String, organizationName: String, orderId: String) =
        splitEvent("expanded_panel_shown", organizationId, organizationName, orderId)

    fun splitOrderYouChoseButtonClickEvent(organizationId: String, organizationName: String, orderId: String) =
        splitEvent("you_chose_tap", organizationId, organizationName, orderId)

    /**
     * All three keys are always present.
     */
    private fun splitEvent(action: String, organizationId: String, organizationName: String, orderId: String) =
        event(
            Category.SPLIT_ORDER, action,
            ORGANIZATION_ID to organizationId, ORGANIZATION_NAME to organizationName, ORDER_ID to orderId
        )

    /**
     * Every value here is nullable. With all three null, the event carries no params.
     */
    fun splitOrderCloseSplitDialogOpenEvent(orderId: String?, splitId: String?, source: Any?) =
        event(
            Category.SPLIT_ORDER, "close_dialog_open",
            ORDER_ID to orderId, "split_id" to splitId, "source" to source?.toString()
        )

    // Reservations.

    fun reservationStartTapToClose(organizationId: String, organizationName: String) =
        placeEvent(Category.RESERVATION, "start_close", organizationId, organizationName)

    /**
     * Close and next on the reservation details step share placeEvent.
     */
    fun reservationDetailsTapToClose(organizationId: String, organizationName: String) =
        placeEvent(Category.RESERVATION, "details_close", organizationId, organizationName)

    /**
     * Same place keys as the close event.
     */
    fun reservationDetailsTapToNext(organizationId: String, organizationName: String) =
        placeEvent(Category.RESERVATION, "details_next", organizationId, organizationName)

    /**
     * Same place keys as the close event.
     */
    fun reservationDetailsScreen(organizationId: String, organizationName: String) =
        placeEvent(Category.RESERVATION, "details_open", organizationId, organizationName)

    /**
     * A null message gives an error event with no params.
     */
    fun reservationError(errorMessage: String?) =
        event(Category.RESERVATION, "error", "error_message" to errorMessage)

    /**
     * place_id is Any? and is dropped when null.
     */
    fun successReservation(placeId: Any?) = event(Category.RESERVATION, "success", "place_id" to placeId)
}
