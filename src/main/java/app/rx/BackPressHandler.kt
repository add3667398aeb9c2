package app.rx

/**
 * A fragment that handles the system back itself; its host activity passes back to it.
 */
interface BackPressHandler {

    fun onBackPressed()
}
