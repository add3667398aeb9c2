/*
 * Resets coach state for an identifier; the returned Completable may be null.
 */
package app.repository2

import io.reactivex.Completable

interface CoachRepository {
    fun resetCoach(identifier: String): Completable?
}
