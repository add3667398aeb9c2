/*
 * Provides a token through a Single property, resolved on subscription.
 */
package app.repository2

import io.reactivex.Single

interface TokenRepository {
    val token: Single<String>
}
