/*
 * Checks the split order converter on one order of two dishes. It checks that ids, users and
 * per-dish owners survive conversion and that modifiers default their quantity. It also checks
 * that a missing starting user or dish price makes conversion throw XException.ConvertException.
 */
package com.redmadrobot.plazius.model.converter.split_order

import com.redmadrobot.plazius.model.app.split_order.calcPrice
import com.redmadrobot.plazius.model.enum_to_splitt.OrderStatus
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrder
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItem
import com.redmadrobot.plazius.model.network.split_order.NWSplitOrderItemModifier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import ru.evnovel.guestapp.exception.XException

class SplitOrderConverterTest {

    /**
     * Soup belongs to u2 and has one Bread modifier; Tea has no user and no modifiers; the status
     * is just the enum's first value.
     */
    private val order = NWSplitOrder(
        rootUserId = "u1",
        status = OrderStatus.values().first(),
        users = listOf("u1", "u2"),
        items = listOf(
            NWSplitOrderItem(id = "10", userId = "u2", name = "Soup", price = 300, isPaid = false,
                modifiers = listOf(NWSplitOrderItemModifier(name = "Bread", price = 50))),
            NWSplitOrderItem(id = "11", name = "Tea", price = 100, isPaid = true)
        )
    )

    @Test
    fun `dishes keep who took them and their additions`() {
        val split = SplitOrderConverter.fromNetwork(order)
        assertEquals(listOf("u1", "u2"), split.users)
        assertNull(split.subOrderId)
        val soup = split.items[0]
        // The dish id comes as the string "10" and converts to a Long.
        assertEquals(10L, soup.id)
        assertEquals("u2", soup.userId)
        // A modifier without a quantity converts with quantity 1.
        assertEquals(1, soup.modifiers!!.single().quantity)
        // 300 for the soup plus 1 × 50 for the bread gives 350.
        assertEquals(350, soup.calcPrice())
        assertNull(split.items[1].userId)
        // Missing modifiers stay null rather than becoming an empty list.
        assertNull(split.items[1].modifiers)
    }

    @Test(expected = XException.ConvertException::class)
    fun `an order without its starter fails`() {
        SplitOrderConverter.fromNetwork(order.copy(rootUserId = null))
    }

    @Test(expected = XException.ConvertException::class)
    fun `a dish without a price fails the order`() {
        SplitOrderConverter.fromNetwork(order.copy(items = listOf(NWSplitOrderItem(id = "1", name = "X", isPaid = false))))
    }
}
