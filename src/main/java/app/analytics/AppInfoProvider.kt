package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import io.reactivex.Completable

/**
 * What the reports say about the app and the device: the app's version, the device model and its
 * id. [prepare] reads them once; until then they are empty.
 */
class AppInfoProvider(context: Context) {

    private val context: Context = context.applicationContext ?: context

    var appVersion: String = ""
        private set

    var deviceModel: String = ""
        private set

    var deviceId: String = ""
        private set

    /**
     * Reads the package's version and the device's id; fails when the package cannot be read.
     */
    @SuppressLint("HardwareIds")
    fun prepare(): Completable = Completable.fromAction {
        appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        deviceModel = "${Build.MANUFACTURER} ${Build.MODEL}"
        deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
