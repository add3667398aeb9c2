package cache

import android.content.Context
import java.io.File

/**
 * Files the app keeps for later use in its own files folder; one instance for the app.
 */
class LocalCache private constructor(private val directory: File) {

    /**
     * Deletes every cached file; the folder itself stays.
     */
    fun clear() {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }

    companion object {
        private const val DIRECTORY = "local_cache"

        @Volatile
        private var instance: LocalCache? = null

        fun getInstance(context: Context): LocalCache =
            instance ?: synchronized(this) {
                instance ?: LocalCache(
                    File(context.applicationContext.filesDir, DIRECTORY).apply { mkdirs() }
                ).also { instance = it }
            }
    }
}
