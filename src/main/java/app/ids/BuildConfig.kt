package app.ids

/**
 * Build constants of the app (what Android's generated BuildConfig holds), read by the screens
 * and presenters that import them from here.
 */
object BuildConfig {

    /**
     * False: this is a release build; debug-only shortcuts stay off.
     */
    const val DEBUG: Boolean = false

    /**
     * True: the app runs the new UI flow (`ru.evnovel.guestapp.*`); the screen factories pick the
     * new screens.
     */
    const val X_BUILD: Boolean = true

    /**
     * True: web views treat the server as the production one (certificate errors are not
     * skipped, mixed content is not allowed).
     */
    const val PRODUCTION_URL: Boolean = true
}
