/*
 * Names the three reservation steps: Start, Details and Success.
 */
package app.reservation

enum class ReservationStep {

    Start,
    Details,
    Success

}
