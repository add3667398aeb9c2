package com.redmadrobot.plazius

import android.app.Application
import android.content.Context
import android.content.Intent
import android.widget.Toast
import app.component.AppComponentHolder
import app.component.ComponentControllerImpl
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import app.ids.BuildConfig
import common.PushSender
import javax.inject.Inject
import ru.evnovel.client.R
import ru.evnovel.guestapp.core.di.ComponentController
import ru.evnovel.guestapp.ui.activity.main.MainActivity
import ru.evnovel.guestapp.ui.features.start.StartActivity
import timber.log.Timber

/**
 * The Application: initialises Firebase and logging, then builds the Dagger component tree
 * ([ComponentControllerImpl]) that every screen injects from, through [AppComponentHolder] or
 * [ComponentController.Owner].
 */
class App : Application(), ComponentController.Owner {

    companion object {

        lateinit var instance: App
            private set

        /**
         * The application context, for code that has no Context of its own.
         */
        val context: Context
            get() = instance

        /**
         * Called after the session ended because the server rejected its token: the start flow is
         * run again from a fresh task (it leads to sign-in) and the server's message is shown.
         */
        fun showLogoutMessage(errorMessage: String?) {
            instance.startActivity(StartActivity.getIntentRelaunch(instance))
            if (!errorMessage.isNullOrBlank()) {
                Toast.makeText(instance, errorMessage, Toast.LENGTH_LONG).show()
            }
        }

        /**
         * Opens the main screen on its first tab, above nothing else.
         */
        fun openMainScreen() {
            instance.startActivity(MainActivity.getIntentClearTask(instance))
        }
    }

    private lateinit var controller: ComponentControllerImpl

    override val componentController: ComponentController
        get() = controller

    /**
     * Created with the app, so the notification channel exists before the first push arrives.
     */
    @Inject
    lateinit var pushSender: PushSender

    override fun onCreate() {
        super.onCreate()
        instance = this

        if (BuildConfig.DEBUG) {
            Timber.plant(Timber.DebugTree())
        }
        initFirebase()

        controller = ComponentControllerImpl(this)
        AppComponentHolder.instance = controller
        controller.getDevice().inject(this)
    }

    /**
     * FirebaseApp is built from the local values in res/values (no google-services plugin runs in
     * this build).
     */
    private fun initFirebase() {
        if (FirebaseApp.getApps(this).isNotEmpty()) return
        val options = FirebaseOptions.Builder()
            .setApplicationId(getString(R.string.google_app_id))
            .setApiKey(getString(R.string.google_api_key))
            .setProjectId(getString(R.string.project_id))
            .setGcmSenderId(getString(R.string.gcm_defaultSenderId))
            .build()
        FirebaseApp.initializeApp(this, options)
    }
}
