/*
 * Tests the Paginator against an in-memory fake server. Each test builds a paginator and
 * subscribes a TestObserver to its states. It then drives reload, next and prev, and checks the
 * emitted PageState values against the requests the fake recorded. The fake serves the numbers
 * from offset up to its size, so each expected item list follows from the offsets and the limit of
 * 20 seen in the requests. Tests wait for each state by its count, and use a fixed sleep where an
 * action should emit nothing. Every paginator a test builds is disposed after it.
 */
package app.paginator

import io.reactivex.Single
import io.reactivex.observers.TestObserver
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/**
 * The paging rules the history, wallet, reservation and campaign lists rest on. The server list is
 * faked at the fetcher, the paginator's only boundary.
 */
class PaginatorTest {

    /** A server list of [size] numbers; [failNext] makes the next request fail once. */
    private class FakeServer(private val size: Int) {
        /**
         * Each call's data, offset and limit, in call order; tests read first as data, second as
         * offset and third as limit.
         */
        val requests = mutableListOf<Triple<String?, Int, Int>>()
        /**
         * Reset inside fetch before the throw, so only the one request after it is set fails.
         */
        var failNext = false

        /**
         * fromCallable defers the work to subscription, so a request is recorded only when the
         * paginator subscribes. For size 45, offset 40 and limit 20, it gives 40 until 45: five
         * items, a short page. An offset at or past size gives an empty list.
         */
        fun fetch(data: String?, offset: Int, limit: Int): Single<List<Int>> = Single.fromCallable {
            requests += Triple(data, offset, limit)
            if (failNext) {
                failNext = false
                throw IllegalStateException("server down")
            }
            (offset until minOf(offset + limit, size)).toList()
        }
    }

    /**
     * Collected so tearDown can dispose of them, including paginators built without the helper.
     */
    private val paginators = mutableListOf<Paginator<Int, String>>()

    /** Reloads only when the data changes, as the lists that reload on a new location do. */
    private fun paginator(server: FakeServer): Paginator<Int, String> =
        Paginator.create<Int, String> {
            // The fetcher's fourth argument is ignored.
            setApiFetcher { data, offset, limit, _ -> server.fetch(data, offset, limit) }
            // Equal data gives false, which the test of the repeated "moscow" reload shows as a
            // skipped reload.
            setReloadCondition { old, new -> old != new }
        }.also { paginators += it }

    /** Gives the worker time to run an action that is expected to do nothing. */
    private fun settle() = Thread.sleep(300)

    @After
    fun tearDown() {
        paginators.forEach { it.dispose() }
    }

    /**
     * awaitCount waits until count states have arrived, and the equality check then fails if more
     * came, so each step proves exactly one new state. Returns the latest.
     */
    private fun TestObserver<PageState<Int, String>>.next(count: Int): PageState<Int, String> {
        awaitCount(count)
        assertEquals(count, valueCount())
        return values().last()
    }

    @Test
    fun `pages follow one another until a short page ends the list`() {
        val server = FakeServer(size = 45)
        val paginator = paginator(server)
        val states = paginator.states.test()

        paginator.reload("city 1")
        val first = states.next(1)
        assertEquals((0 until 20).toList(), first.items)
        assertTrue(first.isReset)
        assertTrue(first.isFirstPage)
        // 20 items from a 45-item list make a full page, so the list goes on.
        assertFalse(first.isLastPage)
        assertEquals("city 1", first.reloadData)

        paginator.next()
        val second = states.next(2)
        assertEquals((0 until 40).toList(), second.items)
        assertFalse(second.isReset)
        assertFalse(second.isLastPage)

        paginator.next()
        val third = states.next(3)
        assertEquals((0 until 45).toList(), third.items)
        // The third request, at offset 40, returned 5 items, fewer than the limit of 20, which
        // ends the list.
        assertTrue(third.isLastPage)
        assertEquals(listOf(0, 20, 40), server.requests.map { it.second })
        assertTrue(server.requests.all { it.first == "city 1" && it.third == 20 })

        // At the end of the list a further next asks the server nothing.
        paginator.next()
        // The counts staying at 3 after the sleep show that this next neither asked the server nor
        // emitted.
        settle()
        assertEquals(3, server.requests.size)
        assertEquals(3, states.valueCount())
    }

    @Test
    fun `a long list keeps a window of 100 items and pages back to its start`() {
        // 1000 items keep every page full, so the list never ends during the test.
        val server = FakeServer(size = 1000)
        val paginator = paginator(server)
        val states = paginator.states.test()

        paginator.reload("a")
        states.next(1)
        // Six pages of 20 would make 120 items; the window keeps 100 of them.
        for (page in 2..6) {
            paginator.next()
            states.next(page)
        }
        val window = states.values().last()
        assertEquals(100, window.items.size)
        // With 120 items loaded and 100 kept, the first 20 are dropped, so the window starts at
        // item 20.
        assertEquals(20, window.offset)
        assertEquals((20 until 120).toList(), window.items)
        assertFalse(window.isFirstPage)

        // prev asks for the 20 items before the window, at offset 0, and the window shifts back to
        // 0 until 100.
        paginator.prev()
        val back = states.next(7)
        assertEquals((0 until 100).toList(), back.items)
        assertEquals(0, back.offset)
        assertTrue(back.isFirstPage)
        assertEquals(Triple<String?, Int, Int>("a", 0, 20), server.requests.last())

        // At the start of the list prev asks nothing.
        val requests = server.requests.size
        paginator.prev()
        settle()
        assertEquals(requests, server.requests.size)
        assertEquals(7, states.valueCount())
    }

    @Test
    fun `a failed page keeps the items, marks the error and is loaded again on the next try`() {
        val server = FakeServer(size = 100)
        val paginator = paginator(server)
        val states = paginator.states.test()

        paginator.reload("a")
        states.next(1)
        // Set after the first page, so only the second page's request fails.
        server.failNext = true
        paginator.next()
        val failed = states.next(2)
        assertTrue(failed.isNextError)
        // A failed next sets isNextError, not isError, and keeps the 20 items already loaded.
        assertFalse(failed.isError)
        assertEquals("server down", failed.message)
        assertEquals((0 until 20).toList(), failed.items)

        paginator.next()
        val retried = states.next(3)
        assertFalse(retried.isNextError)
        assertEquals((0 until 40).toList(), retried.items)
        // The retry asks for offset 20 again, not 40.
        assertEquals(listOf(0, 20, 20), server.requests.map { it.second })
    }

    @Test
    fun `a failed reload gives an error state without items`() {
        val server = FakeServer(size = 100)
        val paginator = paginator(server)
        val states = paginator.states.test()

        // The very first request fails, so no items were ever loaded.
        server.failNext = true
        paginator.reload("a")
        val failed = states.next(1)
        assertTrue(failed.isError)
        assertTrue(failed.isEmpty)
        assertTrue(failed.error is IllegalStateException)
        assertEquals("a", failed.reloadData)

        // The helper's condition rejects equal data, yet this second reload with "a" is expected
        // to load the list.
        paginator.reload("a")
        val loaded = states.next(2)
        assertFalse(loaded.isError)
        assertEquals(20, loaded.items.size)
    }

    @Test
    fun `a reload with the same data is skipped, new data reloads from the start`() {
        val server = FakeServer(size = 100)
        val paginator = paginator(server)
        val states = paginator.states.test()

        paginator.reload("moscow")
        states.next(1)
        paginator.next()
        states.next(2)

        // Same data as the last reload, so no request is made; only the "kazan" reload yields the
        // third state.
        paginator.reload("moscow")
        paginator.reload("kazan")
        val reloaded = states.next(3)
        assertEquals("kazan", reloaded.reloadData)
        assertTrue(reloaded.isReset)
        assertEquals((0 until 20).toList(), reloaded.items)
        // The two "moscow" requests are the first reload and the next; the repeated reload added
        // none.
        assertEquals(listOf("moscow", "moscow", "kazan"), server.requests.map { it.first })

        // A reload without data repeats the last one.
        paginator.reload()
        // The condition would compare "kazan" with "kazan", yet a reload without data is expected
        // to emit a fourth state.
        assertEquals("kazan", states.next(4).reloadData)
    }

    @Test
    fun `without a reload condition each reload with data loads the list again`() {
        val server = FakeServer(size = 100)
        val paginator = Paginator.create<Int, String> {
            setApiFetcher { data, offset, limit, _ -> server.fetch(data, offset, limit) }
        }.also { paginators += it }
        val states = paginator.states.test()

        paginator.reload("near the guest")
        states.next(1)
        paginator.reload("near the guest")
        assertTrue(states.next(2).isReset)
        // Both reloads reached the server because no condition was set.
        assertEquals(2, server.requests.size)
    }

    @Test(expected = IllegalArgumentException::class)
    fun `a paginator without a fetcher is not built`() {
        // create throws IllegalArgumentException when the builder sets no fetcher.
        Paginator.create<Int, String> { }
    }
}
