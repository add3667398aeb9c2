package kotlinx.android.synthetic.main.fragment_reservation_success

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_reservation_success:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

/** The `buttonContinue` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.buttonContinue: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.buttonContinue)

/** The `organizationAddress` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.organizationAddress: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.organizationAddress)

/** The `organizationName` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.organizationName: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.organizationName)

/** The `reservationInfo` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.reservationInfo: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.reservationInfo)
