package stubserver

import com.google.gson.JsonObject
import org.joda.time.LocalDate
import org.joda.time.LocalTime

/**
 * Cities, tags, places and their search, favourites, networks, organisations with wallets,
 * campaigns, gifts, abonements, coupons, the map, wallets, history, referrals and reservations.
 * Lists are filtered by the request, sorted by distance from the given point where one is given,
 * and paged by offset and limit.
 */
class PlaceRoutes(private val server: StubServer) {

    private val state get() = server.state

    fun register() = with(server) {
        get("cities", public = true) { mapOf("data" to state.countries) }
        get("cities/{cityId}/tag-groups", public = true) { call ->
            val cityId = call.path("cityId").toInt()
            val used = state.places.filter { it.cityId == cityId }.flatMap { tagIdsOf(it) }.toSet()
            // The tags the city's places carry; the price levels all, as the app counts a level by its place in the group
            mapOf("data" to state.tagGroups.map { it.asJsonObject }.mapNotNull { group ->
                val tags = group.array("tags").map { it.asJsonObject }.filter { it.get("id").asInt in used || group.str("type") == "PRICE" }
                if (tags.isEmpty()) null else group.deepCopy().apply { add("tags", StubServer.gson.toJsonTree(tags)) }
            })
        }

        get("places/afisha/{id}", public = true) { call ->
            mapOf("data" to placeJson(state.places.firstOrNull { it.idAfisha == call.path("id").toLong() } ?: throw ApiError(404, null, "No place")))
        }
        get("places/{id}", public = true) { call -> mapOf("data" to placeJson(state.place(call.path("id")))) }

        get("search/places", public = true) { call ->
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            val strategy = call.query("searchStrategy") ?: "location"
            val matched = matching(call.query("query"), call.queryAll("categories").map { it.toInt() })
            // Around the point: the places of the city it lies in, as the feed lists its city's
            var found = inCityOf(matched, lat, lon)
            var usedStrategy = "location"
            if (strategy == "regionOrLocation") {
                val box = listOf("neLat", "neLon", "swLat", "swLon").map { call.queryDouble(it) }
                if (box.all { it != null }) {
                    val (neLat, neLon, swLat, swLon) = box.map { it!! }
                    val inRegion = matched.filter { it.lat in swLat..neLat && it.lon in swLon..neLon }
                    if (inRegion.isNotEmpty()) {
                        found = inRegion
                        usedStrategy = "regionOrLocation"
                    }
                }
            }
            val places = byDistance(found, lat, lon).take(call.queryInt("limit", 20))
            mapOf("data" to mapOf("result" to places.map { shortPlaceJson(it) }, "searchType" to usedStrategy))
        }
        get("search/suggests") { call ->
            val query = call.query("query").orEmpty()
            val tagIds = call.queryAll("tags").map { it.toInt() }
            val inCity = matching(query, tagIds).filter { it.cityId == call.queryInt("cityId", 0) }
            val tags = allTags().filter { query.isNotEmpty() && it.str("name")!!.contains(query, ignoreCase = true) }
            mapOf("data" to mapOf(
                "places" to byDistance(inCity, call.queryDouble("lat"), call.queryDouble("lon")).map { shortPlaceJson(it) },
                "suggests" to inCity.map { it.name }.filter { query.isNotEmpty() && it.startsWith(query, ignoreCase = true) },
                "tags" to tags
            ))
        }
        get("search") { call ->
            call.self(call.query("userId"))
            val found = byDistance(inCityOf(matching(call.query("query"), emptyList()), call.queryDouble("lat"), call.queryDouble("lon")),
                call.queryDouble("lat"), call.queryDouble("lon"))
            mapOf("data" to mapOf("foundItems" to found.page(call).map { place ->
                mapOf("type" to "organization", "id" to place.id, "name" to place.name, "address" to place.address)
            }))
        }

        get("favorites") { call ->
            val user = call.self()
            val cityId = call.query("cityId")?.toInt()
            val places = user.favorites.keys.mapNotNull { id -> state.places.firstOrNull { it.idAfisha == id } }
                .filter { cityId == null || it.cityId == cityId }
            mapOf("data" to byDistance(places, call.queryDouble("lat"), call.queryDouble("lon")).page(call).map { shortPlaceJson(it) })
        }
        post("favorites") { call ->
            val user = call.self(call.requireString("userId"))
            val id = call.requireString("placeAfishaId").toLong()
            if (state.places.none { it.idAfisha == id }) throw ApiError(404, null, "No place $id")
            user.favorites[id] = call.string("time") ?: ""
            Reply(204, null)
        }
        delete("favorites/{placeId}") { call ->
            if (call.self().favorites.remove(call.path("placeId").toLong()) == null) throw ApiError(404, null, "Not a favourite")
            Reply(204, null)
        }

        get("networks/{id}/places", public = true) { call ->
            val places = state.places.filter { it.networkId == call.path("id") }
            mapOf("data" to byDistance(places, call.queryDouble("lat"), call.queryDouble("lon")).map { shortPlaceJson(it) })
        }
        get("networks/{networkId}/organizations") { call ->
            call.self(call.query("userId"))
            val places = state.places.filter { it.networkId == call.path("networkId") }
            byDistance(places, call.queryDouble("lat"), call.queryDouble("lon")).page(call)
                .map { organizationJson(it, call.queryDouble("lat"), call.queryDouble("lon")) }
        }

        get("organizations/{organizationId}") { call ->
            call.self(call.query("userId"))
            organizationJson(state.place(call.path("organizationId")))
        }
        get("organizations/{organizationId}/short", public = true) { call -> organizationJson(state.place(call.path("organizationId"))) }
        get("organizations/{organizationId}/with-wallet") { call ->
            val user = call.self(call.query("userId"))
            mapOf("data" to withWallet(user, state.place(call.path("organizationId")), null, null))
        }
        get("organizations/nearby") { call ->
            val user = call.self(call.query("userId"))
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            byDistance(state.places, lat, lon).page(call).map { withWallet(user, it, lat, lon) }
        }
        get("organizations/map", public = true) { call ->
            val places = byDistance(state.places, call.queryDouble("lat"), call.queryDouble("lon")).page(call)
            mapOf("data" to places.map { place ->
                mapOf("id" to place.id, "name" to place.name, "address" to place.address, "latitude" to place.lat,
                    "longitude" to place.lon, "supportedFeatures" to place.features())
            })
        }
        get("organizations/{organizationId}/campaigns") { call ->
            call.self(call.query("userId"))
            state.campaigns.filter { call.path("organizationId") in it.array("organizations").map { o -> o.asString } }
                .page(call).map { campaignJson(it, call.user) }
        }
        get("organizations/{organizationId}/gifts") { call ->
            val user = call.self(call.query("userId"))
            mapOf("gifts" to user.gifts.filter { call.path("organizationId") in gift(it).array("organizations").map { o -> o.asString } }
                .map(::giftJson))
        }

        get("campaigns") { call ->
            call.self(call.query("userId"))
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            state.campaigns.sortedBy { distanceTo(state.place(it.str("organizationId")!!), lat, lon) }.page(call).map {
                mapOf("campaign" to campaignJson(it, call.user), "organization" to organizationJson(state.place(it.str("organizationId")!!), lat, lon))
            }
        }
        get("campaigns/{campaignGuid}/organizations") { call ->
            call.self(call.query("userId"))
            campaignPlaces(call.path("campaignGuid")).map { organizationJson(it) }
        }
        get("campaigns/{id}/places") { call ->
            mapOf("data" to byDistance(campaignPlaces(call.path("id")), call.queryDouble("lat"), call.queryDouble("lon")).map { shortPlaceJson(it) })
        }
        post("campaigns/{campaignId}/referrer") { call ->
            val user = call.self(call.requireString("userId"))
            val campaign = campaign(call.path("campaignId"))
            val linkId = state.referralLinks.entries.firstOrNull { it.value == campaign.str("id") to user.userId }?.key
                ?: state.nextId("ref").also { state.referralLinks[it] = campaign.str("id")!! to user.userId }
            // The link in the form the app opens (its scheme's referral link).
            val link = "guestapp://referral?campaignId=${campaign.str("id")}&linkId=$linkId"
            mapOf("data" to mapOf("status" to "canBeReferrer",
                "link" to mapOf("fullUrl" to link, "message" to "Join me at ${campaign.str("name")}")))
        }
        post("campaigns/{campaignId}/referral") { call ->
            val user = call.self(call.requireString("userId"))
            val linkId = call.requireString("organisationLinkId")
            val (campaignId, referrerId) = state.referralLinks[linkId] ?: return@post mapOf("status" to "expired")
            val campaign = campaign(campaignId)
            val status = when {
                referrerId == user.userId || !state.referralUses.add(linkId to user.userId) -> "alreadyUsed"
                else -> "active"
            }
            // The invited friend gets the campaign's gift for the invited.
            if (status == "active") user.gifts += StubState.UserGift(campaign.get("referralGiftId").asLong, campaign.str("referralGiftExpirationDate")!!)
            mapOf("status" to status,
                "campaign" to mapOf("campaign" to campaignJson(campaign, user), "organization" to organizationJson(state.place(campaign.str("organizationId")!!))),
                "referrer" to mapOf("name" to state.users[referrerId]?.profile?.get("name")))
        }

        get("abonements/my") { call ->
            val user = call.self()
            val organizationId = call.query("organizationId")
            mapOf("data" to mapOf("abonnements" to user.abonements.mapNotNull { owned ->
                val abonement = state.abonements.first { it.str("id") == owned.id }
                if (organizationId != null && organizationId !in abonement.array("organizations").map { it.asString }) null
                else mapOf("id" to owned.id, "name" to abonement.str("name"), "description" to abonement.str("description"),
                    "iconImageUrl" to "${server.baseUrl}images/abonements/${owned.id}.png", "usedItemsCount" to owned.usedItemsCount, "itemsCount" to abonement.get("itemsCount").asInt,
                    "expirationDate" to owned.expirationDate)
            }))
        }
        get("abonements/{id}/organizations") { call -> organizationsOf(state.abonements, call.path("id"), call, "lon") }
        get("coupons/{couponId}/organizations") { call -> organizationsOf(state.coupons, call.path("couponId"), call, "lng") }
        get("gifts/{id}/organizations") { call -> organizationsOf(state.gifts, call.path("id"), call, "lon") }

        get("users/{userId}/wallets/{organizationId}") { call ->
            val user = call.self(call.path("userId"))
            val place = state.place(call.path("organizationId"))
            // No wallet at the place: HTTP 500 without a server code, as the app expects.
            walletJson(user.wallets[place.id] ?: throw ApiError(500, null, "No wallet at ${place.name}"), place)
        }
        get("users/{userId}/wallets") { call ->
            val user = call.self(call.path("userId"))
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            user.wallets.values.map { state.place(it.organizationId) to it }
                .sortedBy { (place, _) -> distanceTo(place, lat, lon) }.page(call).map { (place, wallet) ->
                    mapOf("network" to place.networkId?.let { mapOf("id" to it, "name" to state.networks[it]) },
                        "evdaDex" to organizationJson(place, lat, lon), "wallet" to walletJson(wallet, place))
                }
        }
        get("users/{userId}/history") { call ->
            val user = call.self(call.path("userId"))
            mapOf("data" to user.history.sortedByDescending { it.date }.page(call).map { entry ->
                val place = state.place(entry.organizationId)
                mapOf("type" to entry.type, "date" to entry.date, "sum" to entry.sum,
                    "organization" to mapOf("id" to place.id, "name" to place.name, "address" to place.address,
                        "phone" to place.phone, "currency" to state.currency),
                    "order" to entry.orderId?.let { mapOf("id" to it, "number" to entry.orderNumber, "isClosed" to true) })
            })
        }

        get("organizations/{organizationId}/reservation-times") { call ->
            call.self(call.query("userId"))
            val place = state.place(call.path("organizationId"))
            val date = LocalDate.parse(call.query("date"))
            mapOf("data" to mapOf("times" to freeTimes(place, date, call.queryInt("guests", 1)).map { it.toString("HH:mm") }))
        }
        post("reservations") { call ->
            val user = call.self(call.requireString("userId"))
            val place = state.place(call.requireString("organizationId"))
            val date = call.requireString("date")
            reserve(place, date.substring(0, 10), date.substring(11, 16), call.body.get("guests").asInt,
                mapOf("userId" to user.userId, "comment" to call.string("comment")))
        }
        // The web booking page reservationUrl names; the page posts its booking back here, without the app's session.
        get("places/{id}/reservation", public = true) { call -> reservationPage(state.place(call.path("id"))) }
        post("places/{id}/reservation", public = true) { call ->
            val place = state.place(call.path("id"))
            val form = call.form
            reserve(place, form.getValue("date"), form.getValue("time"), form.getValue("guests").toInt(),
                mapOf("userId" to form["phone"]?.let(state::userByPhone)?.userId, "comment" to null,
                    "name" to form["name"], "phone" to form["phone"], "email" to form["email"]))
        }
        get("reservations") { call ->
            val user = call.self()
            mapOf("data" to state.reservations.filter { it["userId"] == user.userId }
                .sortedByDescending { it["date"] as String }.page(call).map { reservationJson(it) })
        }
        delete("reservations/{reservationId}") { call ->
            val user = call.self()
            val index = state.reservations.indexOfFirst { it["id"] == call.path("reservationId") && it["userId"] == user.userId }
            if (index < 0) throw ApiError(404, null, "No reservation ${call.path("reservationId")}")
            if (state.reservations[index]["status"] == "CANCELLED") throw ApiError(500, 3003, "The reservation is cancelled already")
            state.reservations[index] = state.reservations[index] + ("status" to "CANCELLED")
            Reply(204, null)
        }

        get("campaigns/{campaignId}") { call ->
            call.self(call.query("userId"))
            campaignJson(campaign(call.path("campaignId")), call.user)
        }
        get("coupons/my") { call ->
            val user = call.self()
            val organizationId = call.query("organizationId")
            mapOf("data" to user.coupons.mapNotNull { owned ->
                val coupon = state.coupons.first { it.str("id") == owned.id }
                if (organizationId != null && organizationId !in coupon.array("organizations").map { it.asString }) null
                else mapOf("id" to owned.id, "name" to coupon.str("name"), "description" to coupon.str("description"),
                    "balance" to owned.balance,
                    "expirations" to owned.expirations.map { (date, amount) -> mapOf("date" to date, "amount" to amount) })
            })
        }
        get("gifts/my") { call ->
            val user = call.self()
            val organizationId = call.query("organizationId")
            mapOf("data" to user.gifts.filter { organizationId == null || organizationId in gift(it).array("organizations").map { o -> o.asString } }
                .map(::giftJson))
        }
        get("promocodes/campaigns") { call ->
            val user = call.self()
            mapOf("data" to mapOf("campaigns" to user.activatedCampaigns.map { id ->
                val campaign = campaign(id)
                val place = state.place(campaign.str("organizationId")!!)
                mapOf("campaign" to mapOf("id" to id, "name" to campaign.str("name"), "description" to campaign.str("description"),
                    "isActivated" to true), "organizationName" to place.name, "organizationLogoUrl" to null)
            }))
        }

        // A promo code opens the campaigns whose "promocode" it is (at the given place, or the given
        // campaign); a code that opens one campaign activates it at once.
        post("promocodes/{code}") { call ->
            val user = call.self()
            val code = call.path("code")
            val placeId = call.query("placeId")
            val campaignId = call.query("campaignId")
            val opened = state.campaigns.filter { it.str("promocode").equals(code, ignoreCase = true) }
                .filter { campaignId == null || it.str("id") == campaignId }
                .filter { placeId == null || placeId in it.array("organizations").map { o -> o.asString } }
            if (opened.isEmpty()) throw ApiError(400, 1201, "The promo code $code does not open any campaign here")
            if (opened.size == 1) user.activatedCampaigns += opened.single().str("id")!!
            mapOf("data" to mapOf("campaigns" to opened.map { campaign ->
                val place = state.place(campaign.str("organizationId")!!)
                mapOf("campaign" to mapOf("id" to campaign.str("id"), "name" to campaign.str("name"),
                    "description" to campaign.str("description"), "isActivated" to (campaign.str("id") in user.activatedCampaigns)),
                    "organizationName" to place.name, "organizationLogoUrl" to null)
            }))
        }
        post("promocodes/{code}/campaigns/{campaignId}") { call ->
            val user = call.self()
            val campaign = campaign(call.path("campaignId"))
            if (!campaign.str("promocode").equals(call.path("code"), ignoreCase = true)) {
                throw ApiError(400, 1201, "The promo code does not open this campaign")
            }
            user.activatedCampaigns += campaign.str("id")!!
            Reply(204, null)
        }

        get("compilations") { call ->
            val cityId = call.queryInt("cityId", 0)
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            mapOf("data" to state.compilations.filter { it.get("cityId").asInt == cityId }
                .sortedBy { compilation -> compilationPlaces(compilation).minOf { distanceTo(it, lat, lon) } }
                .page(call).map { compilation ->
                    compilationJson(compilation) + ("organizations" to byDistance(compilationPlaces(compilation), lat, lon).map { shortPlaceJson(it) })
                })
        }
        // The feed's blocks are built from the state: the service filters of the city's places,
        // the place the guest stands at, the nearest places, promo compilations, campaigns, the
        // other compilations (leading to the full list) and every place of the city.
        get("feed") { call ->
            val user = call.self()
            val cityId = call.queryInt("cityId", 0)
            val lat = call.queryDouble("lat")
            val lon = call.queryDouble("lon")
            val compilations = state.compilations.filter { it.get("cityId").asInt == cityId }
            val (promo, other) = compilations.partition { it.get("isPromo").asBoolean }
            val places = byDistance(state.places.filter { it.cityId == cityId }, lat, lon)
            val located = lat != null && lon != null
            val here = places.firstOrNull { located && distanceTo(it, lat, lon) < 150 }
            val campaigns = state.campaigns.filter { campaign -> places.any { it.id == campaign.str("organizationId") } }
            val services = state.services.map { service ->
                service to places.count { service.get("tag").asInt in tagIdsOf(it) }
            }.filter { (_, count) -> count > 0 }
            fun block(type: String, title: String?, ids: List<Any?>) =
                if (ids.isEmpty()) null else mapOf("type" to type, "title" to title, "ids" to ids.map { it.toString() })
            mapOf("data" to mapOf(
                "template" to mapOf("items" to listOfNotNull(
                    block("filter_services", null, services.map { (service, _) -> service.get("id").asInt }),
                    block("checkin_place", null, listOfNotNull(here?.idAfisha)),
                    block("nearby_restaurants", "Near you", if (located) places.take(3).map { it.idAfisha } else emptyList()),
                    block("compilations", "Compilations", promo.map { it.get("id").asString }),
                    block("campaigns", "Campaigns", campaigns.map { it.str("id") }),
                    block("other_compilations", "More compilations", other.map { it.get("id").asString }),
                    block("restaurants", "All places", places.map { it.idAfisha })
                )),
                "restaurantsCompilations" to compilations.map { compilationJson(it) },
                "restaurants" to places.map { shortPlaceJson(it) },
                "marketingCampaigns" to campaigns.map { campaign ->
                    mapOf("id" to campaign.str("id"), "campaign" to mapOf("id" to campaign.str("id"), "name" to campaign.str("name"),
                        "description" to campaign.str("description"), "isActivated" to (campaign.str("id") in user.activatedCampaigns)),
                        "restaurant" to shortPlaceJson(state.place(campaign.str("organizationId")!!)))
                },
                "filters" to services.map { (service, count) ->
                    mapOf("id" to service.get("id").asString, "title" to service.str("title"), "count" to count,
                        "tags" to listOf(service.get("tag").asInt))
                }
            ))
        }

        // The pictures the stub's answers point at (place photos, gift and abonement images):
        // plain one-colour placeholders.
        get("images/{kind}/{file}", public = true) { placeholderImage() }
        get("images/{kind}/{id}/{file}", public = true) { placeholderImage() }
    }

    // region helpers

    private fun compilationPlaces(compilation: JsonObject) = compilation.array("organizations").map { state.place(it.asString) }

    private fun compilationJson(compilation: JsonObject) = mapOf(
        "id" to compilation.get("id").asString, "name" to compilation.str("name"), "coverUrl" to server.baseUrl + compilation.str("coverUrl"),
        "count" to compilation.array("organizations").size(), "views" to compilation.get("views").asInt,
        "isPromo" to compilation.get("isPromo").asBoolean
    )

    /** A reservation as the app's NWReservation reads it; a new one stays NEW until cancelled. */
    private fun reservationJson(reservation: Map<String, Any?>): Map<String, Any?> {
        val place = state.place(reservation["organizationId"] as String)
        return mapOf(
            "id" to reservation["id"], "orgId" to place.idAfisha, "name" to place.name, "address" to place.address,
            "cover" to "${server.baseUrl}images/places/${place.id}.jpg", "time" to "${reservation["date"]}:00",
            "guests" to reservation["guests"], "status" to (reservation["status"] ?: "NEW"), "hasDeposit" to false,
            "phone" to place.phone, "reservationUrl" to reservationUrl(place)
        )
    }

    private fun matching(query: String?, tagIds: List<Int>): List<StubState.Place> {
        // A place has one price level: the levels asked for are alternatives, every other tag is required
        val prices = allTags().filter { it.str("type") == "PRICE" }.map { it.get("id").asInt }
        val (levels, tags) = tagIds.partition { it in prices }
        return state.places.filter { place ->
            (query.isNullOrBlank() || place.name.contains(query, true) || place.description.orEmpty().contains(query, true)) &&
                tagIdsOf(place).containsAll(tags) && (levels.isEmpty() || levels.any { it in place.tagIds })
        }
    }

    /** The place's tags with the loyalty tag every place here carries (see [shortPlaceJson]). */
    private fun tagIdsOf(place: StubState.Place) = place.tagIds + LOYALTY_TAG.getValue("id") as Int

    private fun placeholderImage(): RawReply {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = java.awt.Color(0xB0, 0xB0, 0xB0); fillRect(0, 0, 64, 64); dispose() }
        val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
        return RawReply("image/png", bytes)
    }

    private fun distanceTo(place: StubState.Place, lat: Double?, lon: Double?) =
        if (lat == null || lon == null) 0.0 else StubState.distance(lat, lon, place.lat, place.lon)

    private fun byDistance(places: List<StubState.Place>, lat: Double?, lon: Double?) = places.sortedBy { distanceTo(it, lat, lon) }

    /**
     * The [places] of the city whose centre is nearest to the point (the app sends its city's centre
     * when it has no location fix); all of them without a point.
     */
    private fun inCityOf(places: List<StubState.Place>, lat: Double?, lon: Double?): List<StubState.Place> {
        if (lat == null || lon == null) return places
        val city = state.countries.flatMap { it.asJsonObject.array("cities") }.map { it.asJsonObject }
            .minByOrNull { StubState.distance(lat, lon, it.get("latitude").asDouble, it.get("longitude").asDouble) }
        return places.filter { it.cityId == city?.get("id")?.asInt }
    }

    /** A page from offset; a limit of 0 (the compilations and wallets lists ask so) means no limit. */
    private fun <T> List<T>.page(call: Call) = drop(call.queryInt("offset", 0)).take(call.queryInt("limit", 0).takeIf { it > 0 } ?: size)

    private fun allTags() = state.tagGroups.flatMap { group -> group.asJsonObject.array("tags").map { it.asJsonObject } }

    private fun campaign(id: String) = state.campaigns.firstOrNull { it.str("id") == id } ?: throw ApiError(404, null, "No campaign $id")

    private fun gift(owned: StubState.UserGift) = state.gifts.first { it.get("id").asLong == owned.id }

    /** A gift the guest holds as the app's NWGift reads it; a campaign's gift names its campaign as its settings. */
    private fun giftJson(owned: StubState.UserGift) = gift(owned).let { gift ->
        mapOf("id" to owned.id.toString(), "settingsId" to (gift.str("campaignId") ?: "gift-${owned.id}"), "name" to gift.str("description"),
            "description" to gift.str("description"), "imageUrl" to "${server.baseUrl}images/gifts/${owned.id}.png",
            "smallImageUrl" to "${server.baseUrl}images/gifts/${owned.id}-small.png",
            "expirationDate" to owned.expirationDate, "bonusAmount" to gift.get("bonus").asInt.takeIf { it > 0 })
    }

    private fun campaignPlaces(id: String) = campaign(id).array("organizations").map { state.place(it.asString) }

    private fun organizationsOf(items: List<JsonObject>, id: String, call: Call, lonName: String): Any {
        val item = items.firstOrNull { it.get("id").asString == id } ?: throw ApiError(404, null, "Nothing with id $id")
        val places = byDistance(item.array("organizations").map { state.place(it.asString) }, call.queryDouble("lat"), call.queryDouble(lonName))
        return mapOf("data" to mapOf("organizations" to places.map { shortPlaceJson(it) }))
    }

    /**
     * Half-hour slots from 12:00 to 21:30 where enough of the place's tables are left for [guests]:
     * a party takes one table per [SEATS_PER_TABLE] guests, and reservations not cancelled hold theirs.
     */
    private fun freeTimes(place: StubState.Place, date: LocalDate, guests: Int): List<LocalTime> =
        (0 until 20).map { LocalTime(12, 0).plusMinutes(30 * it) }.filter { time ->
            val slot = "$date ${time.toString("HH:mm")}"
            val taken = state.reservations.filter { it["organizationId"] == place.id && it["date"] == slot && it["status"] != "CANCELLED" }
                .sumOf { tablesFor(it["guests"] as Int) }
            place.tables.size - taken >= tablesFor(guests)
        }

    /** Keeps a booking at [place] for [guests] on [day] ("yyyy-MM-dd") at [time] ("HH:mm") where tables are free, with [fields]. */
    private fun reserve(place: StubState.Place, day: String, time: String, guests: Int, fields: Map<String, Any?>): Reply {
        if (LocalTime.parse(time) !in freeTimes(place, LocalDate.parse(day), guests)) throw ApiError(500, 3002, "No table is free at $day $time")
        state.reservations += mapOf("id" to state.nextId("reservation"), "organizationId" to place.id, "date" to "$day $time", "guests" to guests) + fields
        return Reply(204, null)
    }

    private fun tablesFor(guests: Int) = (guests.coerceAtLeast(1) + SEATS_PER_TABLE - 1) / SEATS_PER_TABLE

    private fun withWallet(user: StubState.User, place: StubState.Place, lat: Double?, lon: Double?) =
        mapOf("organization" to organizationJson(place, lat, lon), "wallet" to user.wallets[place.id]?.let { walletJson(it, place) })

    private fun walletJson(wallet: StubState.Wallet, place: StubState.Place): Map<String, Any?> {
        val rankIndex = state.ranks.indexOfFirst { it.str("name") == wallet.rankName }
        return mapOf("currentRankName" to wallet.rankName, "bonusPercentage" to wallet.bonusPercentage, "balance" to wallet.balance,
            "promoBonusBalance" to 0, "ranks" to state.ranks, "name" to place.name,
            "currentRank" to rankIndex.takeIf { it >= 0 }?.let {
                mapOf("index" to it, "accumulated" to state.ranks[it].get("accumulateToAchieve").asInt)
            })
    }

    /**
     * A campaign as the app's NWMarketingCampaign reads it; a referral campaign with its terms
     * (descriptor), a stamp campaign with its gifts and [user]'s stamps (stampsDescriptor), and
     * the gifts [user] holds from it.
     */
    private fun campaignJson(campaign: JsonObject, user: StubState.User?) = mapOf(
        "id" to campaign.str("id"), "guid" to campaign.str("id"), "organizationId" to campaign.str("organizationId"),
        "name" to campaign.str("name"), "description" to campaign.str("description"), "type" to campaign.str("type"),
        "bonusAmount" to campaign.get("bonusAmount").asInt,
        "gifts" to user?.gifts?.filter { gift(it).str("campaignId") == campaign.str("id") }?.map(::giftJson),
        "descriptor" to campaign.takeIf { it.str("type") == "referralCampaign" }?.let {
            mapOf("referrerStatus" to "canBeReferrer", "referrerGift" to it.obj("referrerGift"), "referralGift" to it.obj("referralGift"))
        },
        "stampsDescriptor" to campaign.takeIf { it.str("type") == "stampCampaign" }?.let {
            mapOf("giftSettings" to it.array("giftSettings").map { gift ->
                val settings = gift.asJsonObject
                mapOf("settingsId" to settings.str("settingsId"), "stampsCount" to settings.get("stampsCount").asInt,
                    "giftDescription" to mapOf("giftDescription" to settings.str("giftDescription")))
            }, "userProgress" to mapOf("stampCount" to (user?.stamps?.get(it.str("id")) ?: 0)))
        }
    )

    private fun tagsOf(place: StubState.Place) = allTags().filter { it.get("id").asInt in place.tagIds }

    private fun shortPlaceJson(place: StubState.Place) = mapOf(
        "idAfisha" to place.idAfisha, "idEvnovel" to place.id, "cityId" to place.cityId, "name" to place.name,
        "rating" to place.rating, "lat" to place.lat, "lon" to place.lon, "address" to place.address,
        "network" to place.networkId?.let { mapOf("id" to it, "name" to state.networks[it]) },
        "tags" to tagsOf(place) + listOfNotNull(LOYALTY_TAG.takeIf { "Loyalty.Evnovel" in FEATURES }), "currency" to state.currency,
        "reservationUrl" to reservationUrl(place)
    )

    private fun placeJson(place: StubState.Place) = shortPlaceJson(place) + mapOf(
        "description" to place.description, "state" to "OPEN",
        "photos" to place.photos.map { mapOf("url" to "${server.baseUrl}images/places/${place.id}/$it.png") },
        "contacts" to listOfNotNull(place.phone?.let { mapOf("type" to "phone", "value" to it) }),
        "shareUrl" to "${server.baseUrl}places/${place.id}", "reservationUrl" to reservationUrl(place)
    )

    /**
     * The web booking page of [place]: date, time and party, and the guest's name, phone and e-mail, which the page fills in
     * from the parameters the app puts after '#'. Confirm posts the booking to the page's address and then goes to
     * "#finish", the address the app's booking screen watches for the end of a booking.
     */
    private fun reservationPage(place: StubState.Place): RawReply {
        val day = LocalDate.now().plusDays(1)
        val times = freeTimes(place, day, 2).joinToString("") { "<option>${it.toString("HH:mm")}</option>" }
        val html = """
            <!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width">
            <title>Book a table</title></head><body>
            <h1>Book a table at ${place.name}</h1>
            <form id="booking" method="post" action="${reservationUrl(place)}">
            <p><label>Date <input name="date" type="date" value="$day"></label> <label>Time <select name="time">$times</select></label>
            <label>Guests <input name="guests" type="number" min="1" value="2"></label></p>
            <p><label>Name <input name="name"></label> <label>Phone <input name="phone"></label> <label>E-mail <input name="email"></label></p>
            <p><a id="confirm" href="#finish">Confirm</a></p><p id="error"></p>
            </form>
            <script>
            var form = document.getElementById('booking');
            var fields = {user_name: 'name', user_surname: 'name', user_phone: 'phone', user_mail: 'email'};
            location.hash.substring(1).split('&').forEach(function (pair) {
                var field = form.elements[fields[pair.split('=')[0]]];
                if (field) field.value = (field.value + ' ' + decodeURIComponent(pair.substring(pair.indexOf('=') + 1))).trim();
            });
            document.getElementById('confirm').onclick = function (event) {
                event.preventDefault();
                var request = new XMLHttpRequest();
                request.open('POST', form.action);
                request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
                request.onload = function () {
                    if (request.status == 204) location.hash = 'finish';
                    else document.getElementById('error').textContent = JSON.parse(request.responseText).message;
                };
                request.send(new URLSearchParams(new FormData(form)).toString());
            };
            </script></body></html>
        """.trimIndent()
        return RawReply("text/html; charset=utf-8", html.toByteArray())
    }

    /** Where a place with tables takes reservations on the web: a page of this stub's, not a real host. */
    private fun reservationUrl(place: StubState.Place) = "${server.baseUrl}places/${place.id}/reservation".takeIf { place.tables.isNotEmpty() }

    // endregion

    companion object {
        /** The tag the app reads as "the place runs the loyalty programme" (its id 110). */
        val LOYALTY_TAG = mapOf("id" to 110, "name" to "Loyalty", "weight" to 0)

        /** Guests one table seats, for the reservation times. */
        private const val SEATS_PER_TABLE = 4

        val FEATURES = listOf("MobilePayment.Card", "MobilePayment.Card.Tips", "Loyalty.Evnovel", "Loyalty.Evnovel.MarketingCampaigns")

        /** A place as the app's NWOrganizationInfo reads it; the distance in metres where a point is given. */
        fun StubState.organizationJson(place: StubState.Place, lat: Double? = null, lon: Double? = null) = mapOf(
            "id" to place.id, "name" to place.name, "address" to place.address, "phone" to place.phone,
            "description" to place.description, "latitude" to place.lat, "longitude" to place.lon,
            "distance" to if (lat != null && lon != null) StubState.distance(lat, lon, place.lat, place.lon) else null,
            "currency" to currency, "currencies" to listOf(currency), "networkId" to place.networkId,
            "averageCheque" to place.menu.values.map { it.price }.average().toInt() * currency.get("centsCount").asInt, "supportedFeatures" to place.features()
        )

        /** What a place offers: check-in at its tables and calling the waiter there, cheque codes where its bills carry them, payment codes at its cash desk, split bills where it allows them. */
        fun StubState.Place.features() = FEATURES + listOfNotNull(
            "CheckinInTable".takeIf { tables.isNotEmpty() }, "CallWaiter".takeIf { tables.isNotEmpty() },
            "Promocode".takeIf { chequeCodes.isNotEmpty() }, "Barcode".takeIf { cashDesk },
            "SplitOrder".takeIf { split }, "SplitInvite".takeIf { split }
        )
    }

    private fun organizationJson(place: StubState.Place, lat: Double? = null, lon: Double? = null) =
        state.organizationJson(place, lat, lon)
}
