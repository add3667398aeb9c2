/*
 * Lists three waiting states; this enum defines no transitions between them.
 */
package app.map.state

enum class WaitingStatus {

    IDLE,
    SELECTED,
    PENDING,

}
