package kotlinx.android.synthetic.main.fragment_x_check_in_table

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_x_check_in_table:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.check_in_table_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.check_in_table_button)!!

val androidx.fragment.app.Fragment.check_in_table_cheque_code_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.check_in_table_cheque_code_button)!!

val androidx.fragment.app.Fragment.check_in_table_input: android.widget.EditText
    get() = requireView().findViewById<android.widget.EditText>(R.id.check_in_table_input)!!

val androidx.fragment.app.Fragment.check_in_table_organization_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.check_in_table_organization_icon)!!

val androidx.fragment.app.Fragment.check_in_table_rpk_button: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.check_in_table_rpk_button)!!
