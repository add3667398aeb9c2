package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * The stub backend's data: what the seed file gives (cities, tags, networks, places with tables,
 * menus and the bills open at their tables, campaigns, gifts, abonements, coupons, users with
 * wallets, favourites and history) and what requests add (sign-in codes, sessions, visits, orders,
 * split orders, waiter and NFC calls, reservations, reports). All access is under this object's
 * lock (see [StubServer]).
 */
class StubState private constructor(seed: JsonObject) {

    /** Billing switches: off by default, so cards stay unbound and payments unpaid. Test code may set them. */
    class Billing {
        @Volatile var cardBinding = false
        @Volatile var payments = false
    }

    class MenuItem(val id: String, val name: String, val price: Int)

    class Place(json: JsonObject) {
        val id = json.str("id")!!
        val idAfisha = json.get("idAfisha").asLong
        val networkId = json.str("networkId")
        val cityId = json.get("cityId").asInt
        val name = json.str("name")!!
        val address = json.str("address")
        val phone = json.str("phone")
        val description = json.str("description")
        val lat = json.get("lat").asDouble
        val lon = json.get("lon").asDouble
        val rating = json.get("rating")?.asDouble
        val tagIds = json.array("tags").map { it.asInt }
        /** Names of the place's photos, served by the stub as plain placeholder images. */
        val photos = json.array("photos").map { it.asString }
        val tables = json.array("tables").map { it.asString }
        val nfcTags: Map<String, String> = json.obj("nfcTags").entrySet().associate { it.key to it.value.asString }
        val menu: Map<String, MenuItem> = json.array("menu").map { it.asJsonObject }
            .associate { it.str("id")!! to MenuItem(it.str("id")!!, it.str("name")!!, it.get("price").asInt) }
        /** The bills the POS holds open at tables: table -> (menu item id, quantity). */
        val openTabs: Map<String, List<Pair<String, Int>>> = json.obj("openTabs").entrySet().associate { (table, lines) ->
            table to lines.asJsonArray.map { it.asJsonArray.let { line -> line[0].asString to line[1].asInt } }
        }
        /** Guests pay here at the cash desk by showing their payment code. */
        val cashDesk = json.get("cashDesk")?.asBoolean ?: false
        /** The waiter serving each table: table -> name. */
        val waiters: Map<String, String> = json.obj("waiters").entrySet().associate { it.key to it.value.asString }
        /** The tips the place offers, in percent of the bill; none where it takes no tips. */
        val tips = json.array("tips").map { it.asInt }
        /** Guests may split the place's bills. */
        val split = json.get("split")?.asBoolean ?: false
        /** Cheque codes printed on bills: code -> table. */
        val chequeCodes: Map<String, String> = json.obj("chequeCodes").entrySet().associate { it.key to it.value.asString }
    }

    class Wallet(val organizationId: String, var balance: Int, var bonusPercentage: Double, var rankName: String?)

    class HistoryEntry(val type: String, val date: String, val organizationId: String, val sum: Int, val orderNumber: Int?, val orderId: String? = null)

    class UserAbonement(val id: String, var usedItemsCount: Int, val expirationDate: String?)

    /** A coupon the guest holds: its balance burns in parts, each part (in cents) by its own date. */
    class UserCoupon(val id: String, val expirations: MutableList<Pair<String, Int>>) {
        val balance get() = expirations.sumOf { it.second }
    }

    class UserGift(val id: Long, val expirationDate: String)

    class Card(val id: String, val description: String, val cardType: String)

    class User(val userId: String, val phone: String) {
        val profile = mutableMapOf<String, Any?>("phone" to phone, "sex" to "0", "shouldReceivePromoActionsInfo" to false)
        val favorites = linkedMapOf<Long, String>()
        val wallets = linkedMapOf<String, Wallet>()
        val history = mutableListOf<HistoryEntry>()
        val abonements = mutableListOf<UserAbonement>()
        val coupons = mutableListOf<UserCoupon>()
        val gifts = mutableListOf<UserGift>()
        /** Stamps the guest has collected per stamp campaign id. */
        val stamps = mutableMapOf<String, Int>()
        /** Ids of the campaigns the guest has unlocked with promo codes. */
        val activatedCampaigns = linkedSetOf<String>()
        var card: Card? = null
        /** The photos the guest uploaded, by file name. */
        val photos = mutableMapOf<String, ByteArray>()
        var pushToken: String? = null
        var pushEnabled = false
        /** The payment code last issued to the guest; issuing a new one replaces it. */
        var paymentCode: Int? = null
    }

    class OrderLine(val id: Long, val menuId: String, val name: String, val price: Int, var quantity: Int) {
        val total get() = price * quantity
    }

    class Order(val id: String, val number: Int, val organizationId: String, val table: String, val chequeCode: String) {
        val lines = mutableListOf<OrderLine>()
        /** ordering -> payment (pre-cheque asked) -> paid -> closed, as the app's OrderStatus names them. */
        var status = "ordering"
        val userIds = linkedSetOf<String>()
        var paidSum = 0
        var bonusSpent = 0
        var lastPayment: Map<String, Any?>? = null
        var split: Split? = null
        var feedback: String? = null
        var codeAttemptsLeft = 3
        val fullSum get() = lines.sumOf { it.total }
        val sumToPay get() = (fullSum - paidSum).coerceAtLeast(0)
    }

    class SplitItem(val id: Long, val name: String, val price: Int) {
        var userId: String? = null
        var paid = false
    }

    class Split(val rootUserId: String, val inviteToken: String, val items: List<SplitItem>) {
        val users = mutableListOf(rootUserId)
        val subOrders = mutableMapOf<String, String>()
        var completed = false
    }

    /** A guest's check-in at a table; [source] is where the app read the table number (table, nfc, qr). */
    class Visit(val id: String, val userId: String, val organizationId: String, val table: String, val orderId: String,
                val source: String? = null) {
        var active = true
    }

    val billing = Billing()
    val currency: JsonObject = seed.obj("currency")
    val countries: JsonArray = seed.array("countries")
    /** The documents the app links to (agreement, privacy policy, FAQ …) with their versions. */
    val information: JsonArray = seed.array("information")
    val tagGroups: JsonArray = seed.array("tagGroups")
    /** The feed's service filters (the app's ids 11–15), each standing for the places with its tag. */
    val services: List<JsonObject> = seed.array("services").map { it.asJsonObject }
    val ranks: List<JsonObject> = seed.array("ranks").map { it.asJsonObject }
    val networks: Map<String, String> = seed.array("networks").map { it.asJsonObject }.associate { it.str("id")!! to it.str("name")!! }
    val places: List<Place> = seed.array("places").map { Place(it.asJsonObject) }
    /** Mutable so that a test can end a campaign the feed already showed. */
    val campaigns: MutableList<JsonObject> = seed.array("campaigns").map { it.asJsonObject }.toMutableList()
    val gifts: List<JsonObject> = seed.array("gifts").map { it.asJsonObject }
    val abonements: List<JsonObject> = seed.array("abonements").map { it.asJsonObject }
    val coupons: List<JsonObject> = seed.array("coupons").map { it.asJsonObject }
    val compilations: List<JsonObject> = seed.array("compilations").map { it.asJsonObject }

    val users = mutableMapOf<String, User>()
    /** Issued sign-in codes: phone -> (code, attempts left). */
    val smsCodes = mutableMapOf<String, Pair<String, Int>>()
    val sessions = mutableMapOf<String, String>()
    val visits = linkedMapOf<String, Visit>()
    val orders = linkedMapOf<String, Order>()
    val waiterCalls = mutableListOf<Map<String, Any?>>()
    val nfcCalls = mutableListOf<Map<String, Any?>>()
    val reservations = mutableListOf<Map<String, Any?>>()
    val reports = mutableListOf<JsonElement>()
    val feedback = mutableListOf<Map<String, Any?>>()
    val bindings = mutableMapOf<String, String>()
    val referralLinks = mutableMapOf<String, Pair<String, String>>()
    val referralUses = mutableSetOf<Pair<String, String>>()
    private var counter = 0

    init {
        seed.array("users").map { it.asJsonObject }.forEach { json ->
            val user = User(json.str("userId")!!, json.str("phone")!!)
            listOf("name", "middleName", "lastName", "nickName", "email", "sex", "birthday").forEach { key ->
                json.str(key)?.let { user.profile[key] = it }
            }
            json.array("favorites").forEach { user.favorites[it.asLong] = "2026-01-01 00:00:00" }
            json.array("wallets").map { it.asJsonObject }.forEach {
                user.wallets[it.str("organizationId")!!] =
                    Wallet(it.str("organizationId")!!, it.get("balance").asInt, it.get("bonusPercentage").asDouble, it.str("currentRankName"))
            }
            json.array("history").map { it.asJsonObject }.forEach {
                user.history += HistoryEntry(it.str("type")!!, it.str("date")!!, it.str("organizationId")!!, it.get("sum").asInt, it.get("orderNumber")?.asInt)
            }
            json.array("abonements").map { it.asJsonObject }.forEach {
                user.abonements += UserAbonement(it.str("id")!!, it.get("usedItemsCount").asInt, it.str("expirationDate"))
            }
            json.array("coupons").map { it.asJsonObject }.forEach { coupon ->
                user.coupons += UserCoupon(coupon.str("id")!!, coupon.array("expirations").map { it.asJsonObject }
                    .map { it.str("date")!! to it.get("amount").asInt }.toMutableList())
            }
            json.array("gifts").map { it.asJsonObject }.forEach {
                user.gifts += UserGift(it.get("id").asLong, it.str("expirationDate")!!)
            }
            json.array("activatedCampaigns").forEach { user.activatedCampaigns += it.asString }
            json.obj("stamps").entrySet().forEach { (id, count) -> user.stamps[id] = count.asInt }
            users[user.userId] = user
        }
    }

    fun nextId(prefix: String): String = "$prefix-${++counter}"

    fun place(id: String): Place = places.firstOrNull { it.id == id } ?: throw ApiError(404, null, "No place $id")

    fun userByPhone(phone: String): User? = users.values.firstOrNull { it.phone == phone }

    fun order(id: String): Order = orders[id] ?: throw ApiError(404, null, "No order $id")

    /**
     * The order open at [table] of [place]: the one already there, or a new one holding the POS bill
     * of that table from the seed (items and prices from the place's menu), empty where none is open.
     */
    fun orderAtTable(place: Place, table: String): Order {
        orders.values.firstOrNull { it.organizationId == place.id && it.table == table && it.status != "closed" }?.let { return it }
        val order = Order(nextId("order"), counter, place.id, table, (100000 + counter * 7919 % 900000).toString())
        place.openTabs[table].orEmpty().forEach { (menuId, quantity) ->
            val item = place.menu[menuId] ?: throw ApiError(500, null, "Menu item $menuId is not on ${place.name}'s menu")
            order.lines += OrderLine(order.lines.size + 1L, item.id, item.name, item.price, quantity)
        }
        orders[order.id] = order
        return order
    }

    companion object {
        /** `stubs/server/seed.json`, found from the working directory or any of its parents. */
        fun defaultSeedFile(): File {
            System.getProperty("stubserver.seed")?.let { return File(it) }
            var dir: File? = File("").absoluteFile
            while (dir != null) {
                File(dir, "stubs/server/seed.json").takeIf { it.isFile }?.let { return it }
                dir = dir.parentFile
            }
            error("stubs/server/seed.json not found from ${File("").absolutePath}")
        }

        fun load(file: File) = StubState(JsonParser.parseString(file.readText()).asJsonObject)

        /** Distance in metres between two points. */
        fun distance(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
            val r = 6_371_000.0
            val dLat = Math.toRadians(lat2 - lat1)
            val dLon = Math.toRadians(lon2 - lon1)
            val a = sin(dLat / 2) * sin(dLat / 2) +
                cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2) * sin(dLon / 2)
            return 2 * r * atan2(sqrt(a), sqrt(1 - a))
        }
    }
}

fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
fun JsonObject.array(name: String): JsonArray = get(name)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
fun JsonObject.obj(name: String): JsonObject = get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
