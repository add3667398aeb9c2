package ru.evnovel.guestapp.ui_data.stamps

import com.redmadrobot.plazius.model.app.marketing_campaigns.GiftSettings

/**
 * A gift counts as earned once stampsEarned reaches its stampsCount. Example: gift numbers 3 and
 * 5, four stamps earned give marks 1–3, gift 3, marks 4–5, gift 5.
 */
fun buildMarks(giftList: List<GiftSettings>, stampsEarned: Int): List<StampsGridElement> {
    return giftList.map {
        StampsGiftGridElement(it, it.stampsCount <= stampsEarned)
    }.sortedBy { it.stampNumber }.fillWithMarks(stampsEarned)
}

// Adds a mark for every stamp up to the last element's number, followed by the element placed at that number.
private fun List<StampsGridElement>.fillWithMarks(stampsEarned: Int): List<StampsGridElement> {
    if (isEmpty()) {
        return emptyList()
    } else {
        val result = arrayListOf<StampsGridElement>()

        // last() is the highest number only because buildMarks sorts first.
        for (i in 1..last().stampNumber) {
            result.add(StampsMarkGridElement(i, i <= stampsEarned))
            // find keeps only the first element with a number.
            find { it.stampNumber == i }?.let {
                result.add(it)
            }
        }
        return result
    }
}
