package ui

import either.Either
import either.right

/**
 * Result used when leaving the visit completes, turning completion into Right(Unit).
 */
internal object UnitSuccessSupplier : () -> Either<CheckInState, Unit> {
    override fun invoke(): Either<CheckInState, Unit> {
        return right(Unit)
    }
}
