package kotlinx.android.synthetic.main.fragment_nearby_places

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_nearby_places:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.nearby_places_check_in_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.nearby_places_check_in_button)!!

val androidx.fragment.app.Fragment.nearby_places_hint: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.nearby_places_hint)!!

val androidx.fragment.app.Fragment.nearby_places_organization_logo: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.nearby_places_organization_logo)!!

val androidx.fragment.app.Fragment.nearby_places_organization_name: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.nearby_places_organization_name)!!

val androidx.fragment.app.Fragment.nearby_places_pager: com.redmadrobot.plazius.ui.view.places.nearby.NearbyPlacesPager
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.places.nearby.NearbyPlacesPager>(R.id.nearby_places_pager)!!
