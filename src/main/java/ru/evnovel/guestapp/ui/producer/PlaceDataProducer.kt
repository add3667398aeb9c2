/*
 * Turns a Place domain model into the UI data for a place screen: a header summary and an ordered
 * list of info-tab blocks. produceHeaderData and produceInfoTabData are the only public entry
 * points; each private helper builds one block from the place's tags, contacts, working hours or
 * state, and returns null when there is nothing to show. produceInfoTabData then drops the nulls,
 * so block order is fixed by its argument list. The object keeps no state between calls, and
 * strings and arrays are read through the ResourceManager passed in.
 */
package ru.evnovel.guestapp.ui.producer

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import app.rx.currentDayOfWeek
import app.rx.maybe
import com.redmadrobot.plazius.network.deserializer.TimeDeserializer
import logging.Logger
import resources.ResourceManager
import ru.evnovel.client.R
import ru.evnovel.guestapp.exception.XException
import ru.evnovel.guestapp.model.place.Contact
import ru.evnovel.guestapp.model.place.Place
import ru.evnovel.guestapp.model.place.PlaceWithCity
import ru.evnovel.guestapp.model.place.WorkingHours
import ru.evnovel.guestapp.model.place.eq
import ru.evnovel.guestapp.model.tag.PlaceTag
import ru.evnovel.guestapp.model.tag.hasCardPayment
import ru.evnovel.guestapp.model.tag.toCostRateInt
import ru.evnovel.guestapp.ui.model.ServiceType
import ru.evnovel.guestapp.ui.model.organization.ActiveBubblesBlock
import ru.evnovel.guestapp.ui.model.organization.AddressBlock
import ru.evnovel.guestapp.ui.model.organization.InactiveBubblesBlock
import ru.evnovel.guestapp.ui.model.organization.InstagramBubble
import ru.evnovel.guestapp.ui.model.organization.NetworkBlock
import ru.evnovel.guestapp.ui.model.organization.OpenHoursBlock
import ru.evnovel.guestapp.ui.model.organization.PhoneBubble
import ru.evnovel.guestapp.ui.model.organization.PlaceAvailabilityData
import ru.evnovel.guestapp.ui.model.organization.PlaceHeaderData
import ru.evnovel.guestapp.ui.model.organization.PlaceInactiveBubble
import ru.evnovel.guestapp.ui.model.organization.PlaceTabData
import ru.evnovel.guestapp.ui.model.organization.RouteBubble
import ru.evnovel.guestapp.ui.model.organization.ServicesBlock
import ru.evnovel.guestapp.ui.model.organization.TextBlock
import ru.evnovel.guestapp.ui.model.organization.TitleBlock
import ru.evnovel.guestapp.ui.model.organization.WebsiteBubble
import ru.evnovel.guestapp.utils.getCostRateSpan
import ru.evnovel.guestapp.utils.getWorkingHoursInfo

object PlaceDataProducer {

    /**
     * Collects the header fields from the place. Cost rate and availability may be null, and a
     * missing photo list becomes an empty list.
     */
    fun produceHeaderData(place: Place, resourceManager: ResourceManager): PlaceHeaderData {
        val title = place.name
        val photos = place.photos
        val cover = place.coverUrl
        val labelWorkingHours = getWorkingHoursInfo(place.workingHours, resourceManager)
        val costRate = getCostRate(place.tags.values, resourceManager)
        val state = getPlaceAvailability(place, resourceManager)
        val rating = place.rating
        return PlaceHeaderData(title, labelWorkingHours, cover, photos.orEmpty(), costRate, state, rating)
    }

    /**
     * The blocks appear in the order listed, and null blocks are dropped. The title, address and
     * both bubble blocks are always present, so the result is never empty.
     */
    fun produceInfoTabData(
        placeWithCity: PlaceWithCity,
        resourceManager: ResourceManager
    ): List<PlaceTabData> =
        listOfNotNull(
            TitleBlock(resourceManager.getString(R.string.place_tab_info_title)),
            getServicesBlock(placeWithCity.place),
            getAddressBlock(placeWithCity, resourceManager),
            getDescriptionBlock(placeWithCity.place, resourceManager),
            getOpenHoursBlock(placeWithCity.place, resourceManager),
            getActiveBubblesBlock(placeWithCity.place, resourceManager),
            getInactiveBubblesBlock(placeWithCity.place, resourceManager),
            getKitchenBlock(placeWithCity.place, resourceManager),
            getNetworkBlock(placeWithCity.place)
        )

    /**
     * Only the first PRICE tag counts. Its cost-rate integer becomes a span tinted white, and
     * there is no cost rate when no such tag exists or it cannot be converted.
     */
    private fun getCostRate(tags: Collection<PlaceTag>, resourceManager: ResourceManager) =
        tags.firstOrNull { it.type == PlaceTag.Type.PRICE }
            ?.toCostRateInt()
            ?.let { getCostRateSpan(it, resourceManager, R.color.white) }

    private fun getActiveBubblesBlock(place: Place, resourceManager: ResourceManager): PlaceTabData {
        // All phone contacts are merged into one bubble carrying every number. There is no phone
        // bubble when there are no contacts or none are phones.
        val phoneBubble = place.contacts
            ?.filterIsInstance<Contact.Phone>()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                PhoneBubble(
                    iconId = R.drawable.ic_phone,
                    title = resourceManager.getString(R.string.place_tab_block_info_phone),
                    phoneNumbers = it.map { contact -> contact.phone }
                )
            }
        // The route bubble is always added, whatever the contacts hold.
        val routeBubble = RouteBubble(
            iconId = R.drawable.ic_route,
            title = resourceManager.getString(R.string.place_tab_block_info_make_route),
            coordinates = place.coordinates
        )
        // Phone contacts return null here because they are already merged above. A
        // ConvertException while building any single bubble only drops that bubble, and the
        // remaining contacts are still shown.
        val contactBubbles = place.contacts?.mapNotNull { try {
            when (it) {
                is Contact.Instagram -> InstagramBubble(
                    iconId = R.drawable.ic_insta,
                    title = it.accountName,
                    userName = it.accountName
                )

                is Contact.Phone, is Contact.ShareUrl -> null // они не поддерживаются

                is Contact.Website -> WebsiteBubble(
                    iconId = R.drawable.ic_website,
                    title = resourceManager.getString(R.string.place_tab_block_info_site),
                    url = it.url
                )
            }
        } catch (e: XException.ConvertException) {
            Logger.logError(e)
            null
        } }.orEmpty()

        // Final order is the phone bubble (if any), then the route bubble, then the other contact
        // bubbles in contact-list order.
        return ActiveBubblesBlock(
            data = listOfNotNull(phoneBubble, routeBubble) + contactBubbles
        )
    }

    private fun getAddressBlock(place: PlaceWithCity, resourceManager: ResourceManager): PlaceTabData =
        place.place.tags.values.filter { it.type == PlaceTag.Type.METRO }.map { it.name }.joinToString(", ").run {
            if (isNotBlank()) resourceManager.getString(R.string.place_tab_block_address_metro).format(this) else null
        }.let {
            AddressBlock(
                metro = it,
                address = place.place.address,
                cityName = place.city?.name,
                coordinates = place.place.coordinates
            )
        }

    private fun getDescriptionBlock(place: Place, resourceManager: ResourceManager): TextBlock? =
        if (place.verdict != null || place.description != null) {
            val title = resourceManager.getString(R.string.place_tab_block_description_title)
            // Verdict comes first, then description, separated by a blank line; a null part is
            // skipped along with its separator.
            val descriptionText = SpannableStringBuilder(listOfNotNull(place.verdict, place.description).joinToString("\n\n")).apply {
                // Bold covers only the verdict's characters from index 0. When verdict is null the
                // span runs from 0 to 0 and bolds nothing.
                setSpan(StyleSpan(Typeface.BOLD), 0, place.verdict?.length ?: 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            TextBlock(title, descriptionText)
        } else {
            null
        }

    /**
     * Entries are sorted by day index so that equal schedules on neighbouring entries can be
     * folded into one range. An empty or null list yields no block.
     */
    private fun getOpenHoursBlock(place: Place, resourceManager: ResourceManager): PlaceTabData? =
        place.workingHours
            ?.sortedBy(WorkingHours::dayOfWeek)
            ?.takeIf(List<*>::isNotEmpty)
            ?.let { sortedWorkingHours ->
                val startToEndByDayPairs = sortedWorkingHours.mapIndexedNotNull { index: Int, workingHours: WorkingHours ->
                    val dayOfWeekLabel = resourceManager.getStringArray(R.array.short_week_days)[workingHours.dayOfWeek]
                    // Finds the last entry of the run that starts here. For example, indices 0–4
                    // share hours and index 5 differs, so at index 0 this returns the entry at
                    // index 4.
                    val lastDay = workingHours.lastDayWithTime(sortedWorkingHours, index + 1)
                    val time = getFormattedTime(resourceManager, workingHours)

                    when {
                        // An entry equal to the one before it is already covered by that entry's
                        // range, so it produces no row. In the example, indices 1–4 are skipped.
                        eq(workingHours, sortedWorkingHours.getOrNull(index - 1)) -> null
                        // A run longer than one entry becomes a "first - last" label such as the
                        // labels for days 0 and 4 joined by " - ", paired with the shared time
                        // text.
                        lastDay != workingHours && time != null ->
                            dayOfWeekLabel + " - " + resourceManager.getStringArray(R.array.short_week_days)[lastDay.dayOfWeek] to time
                        // A run of one entry returns that entry itself, so only its own day label
                        // is used. Entries with no formattable time produce no row at all.
                        time != null -> dayOfWeekLabel to time
                        else -> null
                    }
                }

                // Today's row comes from the entry whose day index matches currentDayOfWeek(). It
                // stays null when there is no such entry or its time cannot be formatted.
                val todayOpenHours = sortedWorkingHours
                    .firstOrNull { it.dayOfWeek == currentDayOfWeek() }
                    ?.let { today ->
                        getFormattedTime(resourceManager, today)?.let { time ->
                            resourceManager.getString(R.string.place_tab_block_open_hours_today) to time
                        }
                    }

                // The block exists only if at least one other-day row was produced; a today-only
                // result gives no block.
                startToEndByDayPairs.takeIf { it.isNotEmpty() }?.let { OpenHoursBlock(
                    currentDayInfo = todayOpenHours,
                    otherDays = it
                ) }
            }

    /**
     * Returns null when the entry is neither all-day nor closed and lacks either bound, and
     * callers then drop the row.
     */
    private fun getFormattedTime(resourceManager: ResourceManager, workingHours: WorkingHours): String? =
        when {
            // allDay is checked before closed, so an entry with both flags set shows the all-day
            // label.
            workingHours.allDay -> resourceManager.getString(R.string.working_hours_label_all_day)
            workingHours.closed -> resourceManager.getString(R.string.working_hours_label_closed)
            workingHours.from != null && workingHours.to != null -> {
                val timeFormatter = TimeDeserializer.formatter
                // Both bounds are printed with the shared TimeDeserializer formatter from their
                // millisecond values and inserted into the opened-hours template.
                String.format(resourceManager.getString(R.string.organization_today_opened_hours_template),
                    timeFormatter.print(workingHours.from!!.value.millis),
                    timeFormatter.print(workingHours.to!!.value.millis))
            }
            else -> null
        }

    // Последний из идущих подряд дней с тем же расписанием, начиная со startIndex
    private fun WorkingHours.lastDayWithTime(workingHours: List<WorkingHours>, startIndex: Int): WorkingHours {
        // The loop walks forward while the next entry matches this one, capped at index 7, and
        // stops at the list's end because getOrNull then gives null.
        var index = startIndex
        while (eq(this, workingHours.getOrNull(index)) && index < 7) {
            index++
        }
        // index - 1 is the last matching position. If nothing after startIndex matches, this is
        // startIndex - 1, the receiver's own position.
        return workingHours[index - 1]
    }

    private fun getInactiveBubblesBlock(place: Place, resourceManager: ResourceManager): PlaceTabData {
        // Copied to a list so that the kids branch can search all tags while the mapping runs.
        val tags = place.tags.values.toList()
        // Детский бейдж добавляется только один раз
        var kidsBubbleAdded = false
        // Each tag id selects at most one bubble, and unknown ids give null. A ConvertException
        // for one tag is logged and skips only that tag.
        var inactiveBubbles = tags.mapNotNull {
            try {
                when (it.id) {
                    2999 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_catering,
                            text = resourceManager.getString(R.string.place_tab_block_info_catering)
                        )
                    }
                    3047 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_delivery,
                            text = resourceManager.getString(R.string.place_tab_block_info_delivery)
                        )
                    }
                    13006 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_parking,
                            text = resourceManager.getString(R.string.place_tab_block_info_parking)
                        )
                    }
                    3134 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_wifi,
                            text = resourceManager.getString(R.string.place_tab_block_info_wifi)
                        )
                    }
                    12188 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_breakfast,
                            text = resourceManager.getString(R.string.place_tab_block_info_breakfast)
                        )
                    }
                    12972 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_cards_not_accepted,
                            text = resourceManager.getString(R.string.place_tab_block_info_credit_card_not_allowed)
                        )
                    }
                    12975 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_veranda,
                            text = resourceManager.getString(R.string.place_tab_block_info_veranda)
                        )
                    }
                    12971 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_celebration,
                            text = resourceManager.getString(R.string.place_tab_block_info_celebration)
                        )
                    }
                    11283,
                    11284,
                    11285,
                    11286 -> {
                        // These ids share one icon and use the tag's own name as text rather than
                        // a string resource.
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_currency,
                            text = it.name
                        )
                    }
                    11287 -> {
                        PlaceInactiveBubble(
                            icon = R.drawable.ic_business_lunch,
                            text = resourceManager.getString(R.string.place_tab_block_info_business_lunch)
                        )
                    }
                    12410, 13001, 13002, 13003 -> {
                        // Whichever of these ids comes first adds the single bubble, and later
                        // ones return null because the flag is already set.
                        if (!kidsBubbleAdded) {
                            kidsBubbleAdded = true
                            PlaceInactiveBubble(
                                icon = R.drawable.ic_kids_meal,
                                text = if (tags.any { tag -> tag.id == 12410 }) {
                                    resourceManager.getString(R.string.place_tab_block_info_kids_meal)
                                } else {
                                    resourceManager.getString(R.string.place_tab_block_info_kids)
                                }
                            )
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            } catch (e: XException.ConvertException) {
                Logger.logError(e)
                null
            }
        }

        // When hasCardPayment reports true, the card-accepted bubble is put in front of all the
        // tag-based bubbles.
        if (hasCardPayment(tags)) {
            PlaceInactiveBubble(R.drawable.ic_card_accepted, resourceManager.getString(R.string.place_tab_block_info_credit_card_allowed))
        } else {
            null
        }?.let { inactiveBubbles = listOf(it) + inactiveBubbles }

        return InactiveBubblesBlock(
            data = inactiveBubbles
        )
    }

    /**
     * Names of all KITCHEN tags are joined with commas into one text block, and there is no block
     * when there are none.
     */
    private fun getKitchenBlock(place: Place, resourceManager: ResourceManager): PlaceTabData? =
        place.tags.values
            .filter { it.type == PlaceTag.Type.KITCHEN }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(separator = ", ") { it.name }
            ?.let { kitchens ->
                TextBlock(
                    title = resourceManager.getString(R.string.place_tab_block_kitchen_title),
                    span = SpannableStringBuilder(kitchens)
                )
            }

    private fun getServicesBlock(place: Place): PlaceTabData? {
        // Кнопка чек-ина добавляется только один раз
        var checkInButtonAdded = false
        // Tag ids map to service types, and the check-in ids add CHECK_IN once through the flag.
        // The result is sorted by enum ordinal, so the order shown follows ServiceType's
        // declaration and not tag order; with no matching tags there is no block.
        return place.tags.values
            .mapNotNull { tag ->
                when (tag.id) {
                    100 -> ServiceType.PREORDER
                    -3 -> ServiceType.ABONEMENT
                    3 -> ServiceType.RESERVATION
                    110 -> ServiceType.PROMOCODE
                    120,
                    121,
                    122,
                    123,
                    126 -> {
                        if (! checkInButtonAdded) {
                            ServiceType.CHECK_IN.also {
                                checkInButtonAdded = true
                            }
                        } else {
                            null
                        }
                    }
                    else -> null
                }
            }.takeIf { it.isNotEmpty() }
            ?.sortedBy { it.ordinal }
            ?.let {
                ServicesBlock(serviceTypes = it, place = place)
            }
    }

    private fun getNetworkBlock(place: Place): PlaceTabData? =
        place.network?.let { network ->
            NetworkBlock(network)
        }

    /**
     * A null state gives no availability data. Otherwise the result of the when is passed through
     * maybe().
     */
    private fun getPlaceAvailability(place: Place, resourceManager: ResourceManager) =
        place.state?.let {
            when (it) {
                // OPEN and DELETED produce no banner. Only the two closed states carry text and
                // backgrounds.
                Place.State.OPEN -> null
                Place.State.TEMPORARY_CLOSED -> PlaceAvailabilityData(
                    text = resourceManager.getString(R.string.place_tab_state_temporary_closed),
                    textBackground = R.drawable.place_availability_temp_closed_text_gradient,
                    headerBackground = null,
                    hidePlaceInfo = false
                )
                // A fully closed place also sets a header background and hidePlaceInfo = true,
                // unlike the temporarily closed case.
                Place.State.CLOSED -> PlaceAvailabilityData(
                    text = resourceManager.getString(R.string.place_tab_state_closed),
                    textBackground = R.drawable.place_availability_closed_text_gradient,
                    headerBackground = R.color.place_header_closed_background,
                    hidePlaceInfo = true
                )
                Place.State.DELETED -> null
            }.maybe()
        }
}
