/*
 * Supplies Right(Unit) as the success value for an operation that completes without a result.
 */
package ui

import arrow.core.Either
import arrow.core.Either.Companion.right

internal object UnitSuccessSupplier : () -> Either<CheckInState, Unit> {
    override fun invoke(): Either<CheckInState, Unit> {
        return right(Unit)
    }
}
