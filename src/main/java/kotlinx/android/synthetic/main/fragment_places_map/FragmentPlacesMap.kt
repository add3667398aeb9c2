package kotlinx.android.synthetic.main.fragment_places_map

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_places_map:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.places_map_container: android.widget.FrameLayout
    get() = requireView().findViewById<android.widget.FrameLayout>(R.id.places_map_container)!!

val androidx.fragment.app.Fragment.places_map_progress: android.widget.ProgressBar
    get() = requireView().findViewById<android.widget.ProgressBar>(R.id.places_map_progress)!!

val androidx.fragment.app.Fragment.places_map_view: com.google.android.gms.maps.MapView
    get() = requireView().findViewById<com.google.android.gms.maps.MapView>(R.id.places_map_view)!!
