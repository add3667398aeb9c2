package app.checkin

import com.redmadrobot.plazius.model.recycler.DisplayableItem

/** The head row of an order's list of dishes. */
object OrderHeaderItem : DisplayableItem

/** The dividing border drawn between parts of an order's list. */
object BorderItem : DisplayableItem
