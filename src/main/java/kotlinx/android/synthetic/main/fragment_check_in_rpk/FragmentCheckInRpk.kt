package kotlinx.android.synthetic.main.fragment_check_in_rpk

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_check_in_rpk:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.button_check_in_enter_cheque_code: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.button_check_in_enter_cheque_code)!!

val androidx.fragment.app.Fragment.button_check_in_retry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.button_check_in_retry)!!

val androidx.fragment.app.Fragment.check_in_rpk_barcode_image: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.check_in_rpk_barcode_image)!!

val androidx.fragment.app.Fragment.check_in_rpk_barcode_number: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.check_in_rpk_barcode_number)!!

val androidx.fragment.app.Fragment.check_in_rpk_cheque_code_group: androidx.constraintlayout.widget.Group
    get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.check_in_rpk_cheque_code_group)!!

val androidx.fragment.app.Fragment.check_in_rpk_organization_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.check_in_rpk_organization_icon)!!

val androidx.fragment.app.Fragment.check_in_rpk_subtitle: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.check_in_rpk_subtitle)!!

val androidx.fragment.app.Fragment.check_in_rpk_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.check_in_rpk_toolbar_left_icon)!!

val androidx.fragment.app.Fragment.state_view_group_check_in_rpk: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.state_view_group_check_in_rpk)!!
