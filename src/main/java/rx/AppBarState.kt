package rx

/** Where an app bar stands: fully expanded, fully collapsed, or in between. */
enum class AppBarState {
    EXPANDED,
    COLLAPSED,
    IDLE
}
