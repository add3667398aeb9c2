package kotlinx.android.synthetic.main.fragment_check_in_cheque_code

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_check_in_cheque_code:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.check_in_cheque_code_edit_text: com.redmadrobot.plazius.ui.view.check.ChequeEditText
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.check.ChequeEditText>(R.id.check_in_cheque_code_edit_text)!!

val androidx.fragment.app.Fragment.check_in_cheque_code_organization_icon: android.widget.ImageView
    get() = requireView().findViewById<android.widget.ImageView>(R.id.check_in_cheque_code_organization_icon)!!

val androidx.fragment.app.Fragment.check_in_cheque_code_toolbar_left_icon: com.redmadrobot.plazius.ui.view.RippleImageView
    get() = requireView().findViewById<com.redmadrobot.plazius.ui.view.RippleImageView>(R.id.check_in_cheque_code_toolbar_left_icon)!!

val androidx.fragment.app.Fragment.state_view_group_check_in_cheque_code: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.state_view_group_check_in_cheque_code)!!
