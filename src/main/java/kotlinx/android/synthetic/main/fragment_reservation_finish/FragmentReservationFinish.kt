package kotlinx.android.synthetic.main.fragment_reservation_finish

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_reservation_finish:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.info: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.info)!!

val androidx.fragment.app.Fragment.name: android.widget.EditText
    get() = requireView().findViewById<android.widget.EditText>(R.id.name)!!

val androidx.fragment.app.Fragment.reservation_finish_your_comment_title: android.widget.EditText
    get() = requireView().findViewById<android.widget.EditText>(R.id.reservation_finish_your_comment_title)!!

val androidx.fragment.app.Fragment.reservation_finish_your_phone_title: android.widget.EditText
    get() = requireView().findViewById<android.widget.EditText>(R.id.reservation_finish_your_phone_title)!!

val androidx.fragment.app.Fragment.saveDraft: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.saveDraft)!!

val androidx.fragment.app.Fragment.skip: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.skip)!!

val androidx.fragment.app.Fragment.stateView: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateView)!!

val androidx.fragment.app.Fragment.stubText: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.stubText)!!

val androidx.fragment.app.Fragment.submit: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.submit)!!
