package kotlinx.android.synthetic.main.fragment_reservation_success

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_reservation_success:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.buttonContinue: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.buttonContinue)!!

val androidx.fragment.app.Fragment.organizationAddress: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.organizationAddress)!!

val androidx.fragment.app.Fragment.organizationName: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.organizationName)!!

val androidx.fragment.app.Fragment.reservationInfo: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.reservationInfo)!!
