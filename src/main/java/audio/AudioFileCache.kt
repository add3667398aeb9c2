package audio

import android.content.Context
import java.io.File

/**
 * Where downloaded audio files are kept.
 */
object AudioFileCache {

    private const val MP3_DIRECTORY = "audio_mp3"

    /**
     * The path of the folder for downloaded MP3 files, in the app's cache; it is made if missing.
     */
    fun getMP3AudioFileCache(context: Context): String {
        val directory = File(context.cacheDir, MP3_DIRECTORY)
        directory.mkdirs()
        return directory.absolutePath
    }
}
