package com.redmadrobot.plazius

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Waits, as the app's screens do, for work the app hands to its io threads. */
object Await {

    /** The seeded guest with a name, bonus wallets and order history (seed.json's first user). */
    const val SEEDED_GUEST_PHONE = "+79990000001"

    /** Runs the main looper, with short sleeps while Rx io work finishes, until [done] holds. */
    fun onMain(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runCatching(done).getOrDefault(false)) return true
            Thread.sleep(20)
        }
        return false
    }
}
