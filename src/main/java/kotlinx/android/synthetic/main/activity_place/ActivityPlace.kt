package kotlinx.android.synthetic.main.activity_place

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_place:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.place_container: ru.evnovel.guestapp.ui.view.PlaceLayout
    get() = findViewById<ru.evnovel.guestapp.ui.view.PlaceLayout>(R.id.place_container)!!
