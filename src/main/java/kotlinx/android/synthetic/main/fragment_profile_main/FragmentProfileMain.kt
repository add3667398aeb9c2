/*
 * Gives the profile fragment typed access to its views through requireView().findViewById, each
 * read walking the fragment's view tree from the root again and casting to the declared type. A
 * read works only while the fragment has a view. Before onCreateView returns one or after
 * onDestroyView, requireView throws IllegalStateException, and a missing id inside that span
 * throws at !!.
 */
package kotlinx.android.synthetic.main.fragment_profile_main

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_profile_main:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val androidx.fragment.app.Fragment.account_profile_wallet_pager: ru.evnovel.guestapp.ui.view.profile.wallets.ProfileWalletPagerView
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.profile.wallets.ProfileWalletPagerView>(R.id.account_profile_wallet_pager)!!

/**
 * PaymentCardView and the AvatarView below come from the com.redmadrobot.evnovel package, unlike
 * the ru.evnovel types elsewhere here, so the layout must declare those exact classes or the cast
 * fails.
 */
val androidx.fragment.app.Fragment.fragment_profile_content_bank_card_button: com.redmadrobot.evnovel.ui.view.profile.PaymentCardView
    get() = requireView().findViewById<com.redmadrobot.evnovel.ui.view.profile.PaymentCardView>(R.id.fragment_profile_content_bank_card_button)!!

/**
 * Divider accessors are typed as plain View, so callers get only the base View API, such as
 * visibility, without a cast.
 */
val androidx.fragment.app.Fragment.fragment_profile_content_bank_card_button_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_bank_card_button_divider)!!

/**
 * Ids named as buttons are typed TextView, so the layout may declare a TextView or any subclass
 * such as Button and the cast still passes.
 */
val androidx.fragment.app.Fragment.fragment_profile_content_find_my_bonuses_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.fragment_profile_content_find_my_bonuses_button)!!

val androidx.fragment.app.Fragment.fragment_profile_content_find_my_bonuses_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_find_my_bonuses_divider)!!

val androidx.fragment.app.Fragment.fragment_profile_content_public_offers_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.fragment_profile_content_public_offers_button)!!

val androidx.fragment.app.Fragment.fragment_profile_content_public_offers_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_public_offers_divider)!!

val androidx.fragment.app.Fragment.profile_fragment_about_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_about_btn)!!

val androidx.fragment.app.Fragment.profile_fragment_avatar: com.redmadrobot.evnovel.ui.view.profile.avatar.AvatarView
    get() = requireView().findViewById<com.redmadrobot.evnovel.ui.view.profile.avatar.AvatarView>(R.id.profile_fragment_avatar)!!

val androidx.fragment.app.Fragment.profile_fragment_edit_profile_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_edit_profile_button)!!

val androidx.fragment.app.Fragment.profile_fragment_help_text_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_help_text_btn)!!

val androidx.fragment.app.Fragment.profile_fragment_history_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_history_btn)!!

val androidx.fragment.app.Fragment.profile_fragment_questions_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_questions_btn)!!

val androidx.fragment.app.Fragment.profile_fragment_quit_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_quit_btn)!!

/**
 * Unlike the buttons above, this retry id is typed Button, so a plain TextView in the layout would
 * fail the cast.
 */
val androidx.fragment.app.Fragment.profile_fragment_stub_btn_retry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.profile_fragment_stub_btn_retry)!!

val androidx.fragment.app.Fragment.profile_fragment_stubs: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.profile_fragment_stubs)!!

val androidx.fragment.app.Fragment.profile_promocodes_add_promocode: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.profile_promocodes_add_promocode)!!

/**
 * A ConstraintLayout Group applies its visibility to every view it references, so changing this
 * group's visibility overrides visibility set directly on those views.
 */
val androidx.fragment.app.Fragment.profile_promocodes_list_group: androidx.constraintlayout.widget.Group
    get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.profile_promocodes_list_group)!!

val androidx.fragment.app.Fragment.promo_code_show_all: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.promo_code_show_all)!!

/**
 * Despite its name this is a RecyclerView, so its contents come from an adapter rather than from
 * added child views.
 */
val androidx.fragment.app.Fragment.promocodes_container: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.promocodes_container)!!

val androidx.fragment.app.Fragment.promocodes_count: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.promocodes_count)!!

/**
 * Like every accessor here it does not cache, so a view replaced by re-inflation is found afresh
 * on the next read.
 */
val androidx.fragment.app.Fragment.uploading_view: com.redmadrobot.view.loading.UploadingViewGroup
    get() = requireView().findViewById<com.redmadrobot.view.loading.UploadingViewGroup>(R.id.uploading_view)!!
