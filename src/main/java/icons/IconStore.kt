package icons

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.redmadrobot.plazius.model.app.OrganizationMapInfo
import com.redmadrobot.plazius.model.storage.PersistentStorage
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Completable
import io.reactivex.Observable
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The marker icons of the map's places, made from each place's logo and kept as files in the
 * app's cache folder: a larger one for the selected (active) marker and a smaller one for the
 * normal (passive) marker. A place without icon files gets the default marker.
 */
@Singleton
class IconStore @Inject constructor(
    private val context: Context,
    private val storage: PersistentStorage
) {

    companion object {
        private const val ICONS_DIR = "map_icons"
        private const val ACTIVE_SIZE_DP = 56
        private const val PASSIVE_SIZE_DP = 40
    }

    private val iconsUpdates = PublishRelay.create<Unit>()

    private val iconsDir: File
        get() = File(context.cacheDir, ICONS_DIR).apply { mkdirs() }

    /**
     * Makes the missing icons of the stored places. With [renewIcons] every icon is made again
     * (new map data may bring new logos); with [skipServerRequest] no logo is downloaded and only
     * the icons already on disk count. Signals [observeIconsUpdates] when done.
     */
    fun checkAndPrepareIcons(renewIcons: Boolean = false, skipServerRequest: Boolean = false): Completable =
        storage.storage()
            .getOrganizationMapInfoData()
            .filter { !skipServerRequest && it.logoImageUrl != null && (renewIcons || !hasIcons(it)) }
            .flatMapCompletable { organization ->
                Completable.fromAction { prepareIcons(organization) }
                    .onErrorComplete()
            }
            .doOnComplete { iconsUpdates.accept(Unit) }

    /**
     * Emits at once and after every preparation of icons.
     */
    fun observeIconsUpdates(): Observable<Unit> = iconsUpdates.startWith(Unit)

    /**
     * The icon files of [organization]; paths are null while its icons are not ready.
     */
    fun getIcon(organization: OrganizationMapInfo): LoadedImageInfo =
        if (hasIcons(organization)) {
            LoadedImageInfo(activeFile(organization.id).absolutePath, passiveFile(organization.id).absolutePath)
        } else {
            LoadedImageInfo(null, null)
        }

    fun iconFor(organization: OrganizationMapInfo): LoadedImageInfo = getIcon(organization)

    /**
     * Drops icon files that could not be drawn, so they are made again on the next preparation.
     */
    fun invalidate(loadedImageInfo: LoadedImageInfo) {
        listOfNotNull(loadedImageInfo.activePath, loadedImageInfo.passivePath).forEach { File(it).delete() }
    }

    private fun hasIcons(organization: OrganizationMapInfo) =
        activeFile(organization.id).exists() && passiveFile(organization.id).exists()

    private fun activeFile(id: String) = File(iconsDir, "${id}_active.png")

    private fun passiveFile(id: String) = File(iconsDir, "${id}_passive.png")

    private fun prepareIcons(organization: OrganizationMapInfo) {
        val url = organization.logoImageUrl?.value ?: return
        val logo = URL(url).openStream().use { BitmapFactory.decodeStream(it) } ?: return
        writeScaled(logo, ACTIVE_SIZE_DP, activeFile(organization.id))
        writeScaled(logo, PASSIVE_SIZE_DP, passiveFile(organization.id))
    }

    private fun writeScaled(logo: Bitmap, sizeDp: Int, file: File) {
        val size = (sizeDp * context.resources.displayMetrics.density).toInt()
        val scaled = Bitmap.createScaledBitmap(logo, size, size, true)
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
