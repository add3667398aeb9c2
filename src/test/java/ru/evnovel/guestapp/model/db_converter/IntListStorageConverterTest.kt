package ru.evnovel.guestapp.model.db_converter

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IntListStorageConverterTest {

    @Test
    fun `a stored list reads back, an empty one as an empty string`() {
        val stored = IntListStorageConverter.listToString(listOf(1, 2, 3))
        assertEquals("1,2,3", stored)
        assertEquals(listOf(1, 2, 3), IntListStorageConverter.stringToList(stored))
        assertEquals("", IntListStorageConverter.listToString(emptyList()))
        assertEquals(emptyList<Int>(), IntListStorageConverter.stringToList(""))
        assertEquals(emptyList<Int>(), IntListStorageConverter.stringToList(null))
    }

    @Test(expected = NumberFormatException::class)
    fun `a stored element that is no number throws`() {
        IntListStorageConverter.stringToList("1,x")
    }
}
