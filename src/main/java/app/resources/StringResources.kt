package app.resources

import ru.evnovel.client.R

/**
 * The app's string resources under a second name: every `StringResources.x` is `R.string.x`.
 */
object StringResources {
    const val database_name: Int = R.string.database_name
    const val fileNotFoundError: Int = R.string.fileNotFoundError
}
