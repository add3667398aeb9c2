package kotlinx.android.synthetic.main.fragment_reservation_start

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_reservation_start:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.buttonDate: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.buttonDate)!!

val androidx.fragment.app.Fragment.buttonGuests: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.buttonGuests)!!

val androidx.fragment.app.Fragment.buttonNext: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.buttonNext)!!

val androidx.fragment.app.Fragment.errorMessage: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.errorMessage)!!

val androidx.fragment.app.Fragment.errorTitle: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.errorTitle)!!

val androidx.fragment.app.Fragment.recyclerTime: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recyclerTime)!!

val androidx.fragment.app.Fragment.stateView: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateView)!!
