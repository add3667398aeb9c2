package stubserver

import org.joda.time.DateTime

/**
 * Check-in (visits), orders and their bills, cheque and payment codes, payment (billing) and
 * bonuses, pre-cheques, split orders, waiter calls, NFC table tags, web pre-order sign-in and its order pages.
 */
class OrderRoutes(private val server: StubServer) {

    private val state get() = server.state

    fun register() = with(server) {
        // Check-in at a table (typed, scanned or read from an NFC tag): a visit and the table's order.
        post("visits") { call ->
            val user = call.self(call.requireString("userId"))
            val place = state.place(call.requireString("organizationId"))
            val table = call.requireString("tableNumber")
            if (table !in place.tables) throw ApiError(500, 2302, "There is no table $table at ${place.name}")
            val order = state.orderAtTable(place, table)
            if (order.split == null && order.userIds.isNotEmpty() && user.userId !in order.userIds) {
                throw ApiError(500, 2301, "Table $table is taken by another guest")
            }
            order.userIds += user.userId
            val visit = StubState.Visit(state.nextId("visit"), user.userId, place.id, table, order.id, call.string("tableNumberSource"))
            state.visits[visit.id] = visit
            print("Check-in: ${user.userId} at ${place.name}, table $table (${call.string("tableNumberSource")}) -> ${order.id}")
            mapOf("data" to mapOf("visitId" to visit.id, "barcode" to order.chequeCode.toInt(), "order" to visitOrderJson(order)))
        }
        get("visits") { call ->
            val user = call.self(call.query("userId"))
            mapOf("data" to mapOf("visits" to state.visits.values.filter { it.userId == user.userId && it.active }
                .map { mapOf("id" to it.id, "order" to visitOrderJson(state.order(it.orderId))) }))
        }
        get("visits/{visitId}/order") { call ->
            val visit = visitOf(call)
            mapOf("data" to mapOf("order" to orderJson(state.order(visit.orderId))))
        }
        post("visits/{visitId}/finish") { call ->
            visitOf(call).active = false
            Reply(204, null)
        }

        get("orders/{orderId}/payment-data") { call ->
            val user = call.self(call.query("userId"))
            mapOf("data" to paymentData(user, guestOrder(user, call.path("orderId"))))
        }
        post("cheque-codes/{code}/activate") { call ->
            val user = call.self(call.requireString("userId"))
            val code = call.path("code")
            val order = state.orders.values.firstOrNull { it.chequeCode == code && it.status != "closed" }
                ?: state.places.firstNotNullOfOrNull { place -> place.chequeCodes[code]?.let { state.orderAtTable(place, it) } }
                ?: throw ApiError(500, 2302, "No bill has the code $code")
            order.userIds += user.userId
            mapOf("data" to paymentData(user, order))
        }
        // The code printed on the bill of the order's table confirms spending bonuses there.
        post("cheque-codes/validate") { call ->
            val user = call.self()
            val order = guestOrder(user, call.requireString("organizationId"))
            val printed = state.place(order.organizationId).chequeCodes.filterValues { it == order.table }.keys
            val status = when {
                order.codeAttemptsLeft <= 0 -> "tryCountExceeded"
                call.requireString("talvoVio") in printed -> "ok"
                else -> if (--order.codeAttemptsLeft <= 0) "tryCountExceeded" else "invalidCode"
            }
            mapOf("data" to mapOf("status" to status, "attemptsLeft" to order.codeAttemptsLeft))
        }
        get("orders/{orderId}/extra") { call ->
            val user = call.self(call.query("userId"))
            val order = guestOrder(user, call.path("orderId"))
            val place = state.place(order.organizationId)
            mapOf("data" to mapOf("tableNumber" to order.table, "waiterName" to place.waiters[order.table],
                "isTipsEnabled" to place.tips.isNotEmpty(), "tipsPercentages" to place.tips) + visitOrderJson(order).let {
                mapOf("orderStatus" to it["status"], "isSplit" to it["isSplit"], "isSubOrder" to it["isSubOrder"])
            })
        }
        get("orders/{orderId}") { call ->
            val user = call.self(call.query("userId"))
            val order = state.order(call.path("orderId"))
            if (user.userId !in order.userIds) throw ApiError(500, 558, "The order belongs to another guest")
            mapOf("order" to orderJson(order), "isSplit" to (order.split != null), "transactions" to transactionsJson(user, order))
        }
        post("orders/pre-cheque") { call ->
            val user = call.self(call.requireString("userId"))
            val order = guestOrder(user, call.requireString("orderId"))
            if (order.status == "ordering" || order.status == "payment") {
                order.status = if (call.body.get("status").asBoolean) "payment" else "ordering"
            }
            Reply(204, null)
        }
        post("orders/{orderId}/unbind") { call ->
            val user = call.self(call.query("userId"))
            val order = guestOrder(user, call.path("orderId"))
            order.userIds -= user.userId
            state.visits.values.filter { it.orderId == order.id && it.userId == user.userId }.forEach { it.active = false }
            Reply(204, null)
        }
        post("orders/complete") { call ->
            val user = call.self()
            val order = guestOrder(user, call.requireString("orderId"))
            if (order.sumToPay > 0) throw ApiError(500, 552, "The bill is not paid yet")
            order.status = "closed"
            order.feedback = call.string("feedback")
            state.visits.values.filter { it.orderId == order.id }.forEach { it.active = false }
            Reply(204, null)
        }

        // Payment is billing: card and Google Pay parts fail unless billing.payments is on.
        post("orders/pay") { call ->
            val user = call.self(call.requireString("userId"))
            val order = guestOrder(user, call.requireString("orderId"))
            pay(user, order, call)
        }
        get("orders/{orderId}/payment-result") { call ->
            val user = call.self(call.query("userId"))
            val order = guestOrder(user, call.path("orderId"))
            order.lastPayment ?: mapOf("state" to if (order.sumToPay == 0 && order.fullSum > 0) "1" else "2",
                "requiredCashPaymentSum" to order.sumToPay, "paymentResults" to emptyList<Any>(), "nextRetryMs" to 0)
        }
        get("orders/{orderId}/loyalty") { call ->
            val user = call.self(call.query("userId"))
            val order = guestOrder(user, call.path("orderId"))
            loyalty(user, order, earnedOn = if (order.status == "paid" || order.status == "closed") order.paidSum - order.bonusSpent else 0,
                spent = order.bonusSpent)
        }
        post("orders/{orderId}/loyalty/preview") { call ->
            val user = call.self(call.requireString("userId"))
            val order = guestOrder(user, call.path("orderId"))
            val plan = call.body.array("remittancePlan").map { it.asJsonObject }
            val bonus = plan.filter { it.str("code") == BONUS }.sumOf { it.get("sum").asInt }
            loyalty(user, order, earnedOn = order.sumToPay - bonus, spent = bonus)
        }

        post("waiter-calls") { call ->
            val user = call.self(call.requireString("userId"))
            val order = guestOrder(user, call.requireString("orderId"))
            val requestId = call.requireString("requestId")
            if (state.waiterCalls.none { it["requestId"] == requestId }) {
                state.waiterCalls += mapOf("requestId" to requestId, "userId" to user.userId, "orderId" to order.id,
                    "organizationId" to order.organizationId, "table" to order.table, "comment" to call.string("comment"))
                print("Waiter called to table ${order.table} of ${state.place(order.organizationId).name}")
            }
            mapOf("data" to mapOf("requestId" to requestId))
        }
        post("nfc-tags") { call ->
            val user = call.self(call.requireString("userId"))
            // A cash desk's tag holds "<place id>;<table>;<tag id>", sent whole as the app reads it.
            val tag = call.requireString("tagText")
            val (placeId, table, tagId) = tag.split(";").takeIf { it.size == 3 } ?: throw ApiError(500, 880, "Unknown NFC tag")
            val place = state.places.firstOrNull { it.id == placeId && it.nfcTags[tagId] == table }
                ?: throw ApiError(500, 880, "Unknown NFC tag")
            state.nfcCalls += mapOf("userId" to user.userId, "tag" to tagId, "organizationId" to place.id, "table" to table)
            print("NFC tag $tagId read at ${place.name}, table $table")
            Reply(204, null)
        }
        post("web-order/auth") { call ->
            val user = call.self()
            val place = state.place(call.requireString("organizationId"))
            val section = call.requireString("section")
            mapOf("uri" to "${server.baseUrl}web-order/${place.id}/$section", "redirectHost" to server.baseUrl,
                "params" to listOf(mapOf("name" to "userId", "value" to user.userId)))
        }
        // The web order page web-order/auth names; the page posts the guest's order back here, without the app's session.
        get("web-order/{placeId}/{section}", public = true) { call ->
            webOrderPage(state.place(call.path("placeId")), call.path("section"), call.query("userId").orEmpty())
        }
        post("web-order/{placeId}/{section}", public = true) { call ->
            val place = state.place(call.path("placeId"))
            val user = call.form["userId"]?.let(state.users::get) ?: throw ApiError(401, 555, "Unknown guest")
            val id = state.nextId("order")
            val order = StubState.Order(id, id.substringAfter('-').toInt(), place.id, "", id.substringAfter('-'))
            place.menu.values.forEach { item ->
                val quantity = call.form[item.id]?.toIntOrNull() ?: 0
                if (quantity > 0) order.lines += StubState.OrderLine(order.lines.size + 1L, item.id, item.name, item.price, quantity)
            }
            if (order.lines.isEmpty()) throw ApiError(500, null, "Choose at least one dish")
            // A web order is placed ready for payment: the app opens its bill from the order's id.
            order.status = "payment"
            order.userIds += user.userId
            state.orders[order.id] = order
            print("Web order ${order.id} (${call.path("section")}) at ${place.name} for ${user.userId}")
            mapOf("orderId" to order.id)
        }

        // Split orders: the guest who starts one invites others; each takes items of the bill.
        post("split/start") { call ->
            val user = splitUser(call, call.requireString("auth"))
            val order = guestOrder(user, call.requireString("orderId"))
            val split = order.split ?: StubState.Split(user.userId, state.nextId("invite"),
                order.lines.flatMap { line -> (1..line.quantity).map { line } }
                    .mapIndexed { index, line -> StubState.SplitItem(index + 1L, line.name, line.price) }
            ).also { order.split = it }
            // A guest of the table who opens a split already started joins it.
            if (user.userId !in split.users) split.users += user.userId
            splitJson(split, user)
        }
        get("split/status") { call ->
            // The split's guests still read a split that is over, as "closed".
            val (user, split) = split(call, call.query("auth"), call.query("orderId") ?: throw ApiError(400, null, "No orderId"), over = true)
            splitJson(split, user)
        }
        get("split/participants") { call ->
            val (_, split) = split(call, call.query("auth"), call.query("orderId") ?: throw ApiError(400, null, "No orderId"))
            val asked = call.queryAll("userIds").ifEmpty { split.users }
            mapOf("data" to asked.filter { it in split.users }.mapNotNull { state.users[it] }.map { participant ->
                mapOf("id" to participant.userId, "name" to participant.profile["name"], "phone" to participant.phone,
                    "imageUrl" to participant.profile["imageUrl"])
            })
        }
        get("split/{orderId}/invite") { call ->
            val orderId = call.path("orderId")
            val (_, split) = split(call, call.query("auth"), orderId)
            val link = "guestapp://split?inviteToken=${split.inviteToken}&organizationId=${state.order(orderId).organizationId}"
            mapOf("data" to mapOf("link" to link, "message" to "Join my bill at ${state.place(state.order(orderId).organizationId).name}"))
        }
        post("split/enter") { call ->
            val user = call.self(call.requireString("userId"))
            val token = call.requireString("inviteToken")
            val order = state.orders.values.firstOrNull { it.split?.inviteToken == token && it.split?.completed == false }
                ?: throw ApiError(403, null, "The invitation is no longer valid")
            if (user.userId !in order.split!!.users) order.split!!.users += user.userId
            order.userIds += user.userId
            mapOf("data" to mapOf("orderId" to order.id, "organizationName" to state.place(order.organizationId).name))
        }
        post("split/items/bind") { call -> switchItem(call, bind = true) }
        post("split/items/unbind") { call -> switchItem(call, bind = false) }
        post("split/leave") { call ->
            val (user, split) = split(call, call.requireString("auth"), call.requireString("orderId"))
            split.users -= user.userId
            split.items.filter { it.userId == user.userId && !it.paid }.forEach { it.userId = null }
            if (split.users.isEmpty()) split.completed = true
            Reply(204, null)
        }
        post("split/sub-order") { call ->
            val orderId = call.requireString("orderId")
            val (user, split) = split(call, call.requireString("auth"), orderId)
            val mine = split.items.filter { it.userId == user.userId && !it.paid }
            if (mine.isEmpty()) throw ApiError(500, null, "Take some items of the bill first")
            val parent = state.order(orderId)
            val sub = StubState.Order(state.nextId("order"), parent.number, parent.organizationId, parent.table, parent.chequeCode + "-" + user.userId)
            mine.forEach { sub.lines += StubState.OrderLine(it.id, "split", it.name, it.price, 1) }
            // The guest's part is ready for payment at once: the app waits for that status before it opens its bill.
            sub.status = "payment"
            sub.userIds += user.userId
            state.orders[sub.id] = sub
            split.subOrders[user.userId] = sub.id
            Reply(204, null)
        }
    }

    // region helpers

    private fun visitOf(call: Call): StubState.Visit {
        val user = call.self(call.query("userId"))
        val visit = state.visits[call.path("visitId")] ?: throw ApiError(404, null, "No visit")
        if (visit.userId != user.userId) throw ApiError(403, null, "Another guest's visit")
        return visit
    }

    /** The order, which the guest must have joined (by check-in, cheque code or split invitation). */
    private fun guestOrder(user: StubState.User, orderId: String): StubState.Order {
        val order = state.order(orderId)
        if (user.userId !in order.userIds) throw ApiError(500, 558, "The order belongs to another guest")
        return order
    }

    /** Split calls name the guest by session token or by user id. */
    private fun splitUser(call: Call, auth: String?): StubState.User =
        auth?.let { state.sessions[it] ?: it }?.let(state.users::get)?.takeIf { it == call.user }
            ?: throw ApiError(401, 555, "Unknown guest")

    private fun split(call: Call, auth: String?, orderId: String, over: Boolean = false): Pair<StubState.User, StubState.Split> {
        val user = splitUser(call, auth)
        val split = state.order(orderId).split?.takeIf { (over || !it.completed) && user.userId in it.users }
            ?: throw ApiError(403, null, "The split is over")
        return user to split
    }

    private fun switchItem(call: Call, bind: Boolean): Any {
        val (user, split) = split(call, call.requireString("auth"), call.requireString("orderId"))
        val item = split.items.firstOrNull { it.id == call.body.get("itemId").asLong } ?: throw ApiError(404, null, "No such item")
        when {
            item.paid -> throw ApiError(500, 554, "The item is paid already")
            bind && item.userId != null && item.userId != user.userId -> throw ApiError(500, 558, "Another guest took this item")
            bind -> item.userId = user.userId
            item.userId == user.userId -> item.userId = null
        }
        return splitJson(split, user)
    }

    /** A split order as the app reads it, inside the usual "data" envelope. */
    private fun splitJson(split: StubState.Split, user: StubState.User) = mapOf("data" to mapOf(
        "rootUserId" to split.rootUserId, "status" to if (split.completed) "closed" else "ordering",
        "subOrderId" to split.subOrders[user.userId], "users" to split.users,
        "items" to split.items.map {
            mapOf("id" to it.id.toString(), "userId" to it.userId, "name" to it.name, "price" to it.price, "isPaid" to it.paid,
                "modifiers" to emptyList<Any>())
        }
    ))

    private fun visitOrderJson(order: StubState.Order) = mapOf(
        "id" to order.id, "organizationId" to order.organizationId, "status" to order.status,
        "isSplit" to (order.split != null), "isSubOrder" to (order.split == null && order.chequeCode.contains('-'))
    )

    /** The bill: its lines and totals, computed from the order's items. */
    private fun orderJson(order: StubState.Order) = mapOf(
        "id" to order.id, "organizationId" to order.organizationId, "status" to order.status,
        "items" to order.lines.map {
            mapOf("name" to it.name, "quantity" to it.quantity.toDouble(), "totalPrice" to it.total, "currency" to state.currency.str("currencyName"))
        },
        "fullSum" to order.fullSum, "sumToPay" to order.sumToPay, "currency" to state.currency.str("currencyName")
    )

    /**
     * The order's payments as the guest's history holds them: the card part and the bonuses spent,
     * dated when the guest paid (now while no history entry tells).
     */
    private fun transactionsJson(user: StubState.User, order: StubState.Order): List<Map<String, Any?>> {
        val place = state.place(order.organizationId)
        val date = user.history.firstOrNull { it.orderId == order.id }?.date ?: DateTime.now().toString("yyyy-MM-dd HH:mm:ss")
        return listOf("moneyCardPayment" to order.paidSum - order.bonusSpent, "bonusEvnovelPayment" to order.bonusSpent)
            .filter { it.second > 0 }.map { (type, sum) ->
                mapOf("type" to type, "date" to date, "sum" to sum,
                    "organization" to mapOf("id" to place.id, "name" to place.name, "address" to place.address,
                        "phone" to place.phone, "currency" to state.currency),
                    "order" to mapOf("id" to order.id, "number" to order.number, "isClosed" to (order.status == "closed")))
            }
    }

    /**
     * How the guest may pay the order: bonuses of the place's wallet, a card (bound or to be bound),
     * cash where the place has a cash desk; the place's tips as shares of the bill.
     */
    private fun paymentData(user: StubState.User, order: StubState.Order) = mapOf(
        "order" to orderJson(order),
        "payment" to mapOf(
            "cards" to listOfNotNull(user.card),
            "limits" to listOfNotNull(
                mapOf("code" to BONUS, "name" to "Bonuses", "minLimit" to 0,
                    "state" to if ((user.wallets[order.organizationId]?.balance ?: 0) > 0) "available" else "unavailable",
                    "maxLimit" to minOf(user.wallets[order.organizationId]?.balance ?: 0, order.sumToPay)),
                mapOf("code" to CARD, "name" to "Card", "minLimit" to 0, "maxLimit" to order.sumToPay, "state" to "available"),
                mapOf("code" to CASH, "name" to "Cash", "minLimit" to 0, "maxLimit" to order.sumToPay, "state" to "available")
                    .takeIf { state.place(order.organizationId).cashDesk }
            ),
            "tipsInfo" to state.place(order.organizationId).tips.takeIf { it.isNotEmpty() }?.let { tips ->
                mapOf("variants" to tips.map { mapOf("percentageOfOrderSum" to it, "tipsSum" to order.fullSum * it / 100) },
                    "defaultVariantIndex" to -1, "minLimit" to 0, "maxLimit" to order.fullSum)
            },
            // Spending bonuses on a bill that carries a printed code is confirmed by that code.
            "isCashPaymentVerification" to ((user.wallets[order.organizationId]?.balance ?: 0) > 0 &&
                order.table in state.place(order.organizationId).chequeCodes.values)
        )
    )

    private fun pay(user: StubState.User, order: StubState.Order, call: Call): Map<String, Any?> {
        if (order.sumToPay == 0) throw ApiError(500, 554, "The bill is paid already")
        val plan = call.body.array("remittancePlan").map { it.asJsonObject }
        val tipsPlan = call.body.array("tipsRemittancePlan").map { it.asJsonObject }
        val tips = tipsPlan.sumOf { it.get("sum").asInt }
        if (plan.sumOf { it.get("sum").asInt } != order.sumToPay) {
            throw ApiError(500, 552, "The payments do not add up to ${order.sumToPay}")
        }
        val wallet = user.wallets[order.organizationId]
        // Each part of the bill (paymentResults) and of the tips (tipsResults) is paid its own way.
        val (results, tipsResults) = listOf(plan, tipsPlan).map { parts -> parts.map { part ->
            val code = part.str("code")
            val sum = part.get("sum").asInt
            val success = when (code) {
                BONUS -> (wallet?.balance ?: 0) >= sum || throw ApiError(500, 551, "Not enough bonuses")
                CASH -> true
                else -> state.billing.payments && (code != CARD || user.card != null)
            }
            mapOf("code" to code, "sum" to sum, "state" to if (success) "1" else "2", "error" to if (success) null else "2")
        } }
        val failed = (results + tipsResults).any { it["state"] == "2" }
        val cash = plan.filter { it.str("code") == CASH }.sumOf { it.get("sum").asInt }
        if (!failed) {
            val bonus = plan.filter { it.str("code") == BONUS }.sumOf { it.get("sum").asInt }
            wallet?.let { it.balance -= bonus }
            order.bonusSpent += bonus
            order.paidSum += order.sumToPay - cash
            if (order.sumToPay == 0) {
                order.status = "paid"
                val earned = ((order.paidSum - order.bonusSpent) * (wallet?.bonusPercentage ?: 0.0) / 100).toInt()
                wallet?.let { it.balance += earned }
                user.history += StubState.HistoryEntry("moneyCardPayment", DateTime.now().toString("yyyy-MM-dd HH:mm:ss"),
                    order.organizationId, order.paidSum + tips, order.number, order.id)
            }
        }
        print("Payment of ${order.id}: ${if (failed) "unpaid" else "paid"}, cash left $cash")
        // The card's part comes first: the app's result screen reads the first part as the card's.
        return mapOf("state" to if (failed) "2" else "1", "requiredCashPaymentSum" to if (failed) order.sumToPay else cash,
            "paymentResults" to results.sortedBy { it["code"] != CARD }, "tipsResults" to tipsResults, "nextRetryMs" to 0)
            .also { order.lastPayment = it }
    }

    /**
     * The web order page of [place] for [section] (pre-order, showcase, season tickets, delivery): the place's menu with a
     * quantity for each dish. Place the order posts it to the page's address; the page then ends the order the ways the
     * app's web-order screen reads: the placed order's id (mobileApp.preorderSuccess) or the error's message
     * (mobileApp.preorderError). Cancel goes to the address the screen closes at.
     */
    private fun webOrderPage(place: StubState.Place, section: String, userId: String): RawReply {
        val title = WEB_ORDER_SECTIONS[section] ?: throw ApiError(404, null, "No web order section $section")
        val symbol = state.currency.str("symbol")
        val dishes = place.menu.values.joinToString("") {
            "<p><label>${it.name}, ${it.price / 100},${"%02d".format(it.price % 100)} $symbol <input name=\"${it.id}\" type=\"number\" min=\"0\" value=\"0\"></label></p>"
        }
        val html = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>$title</title></head><body>
            <h1>$title at ${place.name}</h1>
            <form id="order" method="post" action="${server.baseUrl}web-order/${place.id}/$section">
            <input type="hidden" name="userId" value="$userId">$dishes
            <p><a id="place" href="#">Place the order</a> <a id="cancel" href="${server.baseUrl}">Cancel</a></p>
            </form>
            <script>
            var form = document.getElementById('order');
            document.getElementById('place').onclick = function (event) {
                event.preventDefault();
                var request = new XMLHttpRequest();
                request.open('POST', form.action);
                request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
                request.onload = function () {
                    var answer = JSON.parse(request.responseText);
                    if (request.status == 200) mobileApp.preorderSuccess(JSON.stringify({orderId: answer.orderId}));
                    else mobileApp.preorderError(JSON.stringify({message: answer.message}));
                };
                request.send(new URLSearchParams(new FormData(form)).toString());
            };
            </script></body></html>
        """.trimIndent()
        return RawReply("text/html; charset=utf-8", html.toByteArray())
    }

    private fun loyalty(user: StubState.User, order: StubState.Order, earnedOn: Int, spent: Int) = mapOf(
        "earnedBonuses" to (earnedOn.coerceAtLeast(0) * (user.wallets[order.organizationId]?.bonusPercentage ?: 0.0) / 100).toInt(),
        "spentBonuses" to spent,
        "canBePaidWithEvnovelBonuses" to ((user.wallets[order.organizationId]?.balance ?: 0) > 0),
        "bonusesCanBeAdded" to (user.wallets[order.organizationId] != null)
    )

    // endregion

    companion object {
        private const val BONUS = "Evnovel.Bonus"
        private const val CARD = "Evnovel.Card"
        private const val CASH = "Cash"
        private val WEB_ORDER_SECTIONS = mapOf("preorder" to "Pre-order", "vitrina" to "Showcase", "abonement" to "Season tickets",
            "delivery" to "Delivery")
    }
}
