package kotlinx.android.synthetic.main.fragment_profile_main

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout fragment_profile_main:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read.
 */

/** The `account_profile_wallet_pager` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.account_profile_wallet_pager: ru.evnovel.guestapp.ui.view.profile.wallets.ProfileWalletPagerView
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.profile.wallets.ProfileWalletPagerView>(R.id.account_profile_wallet_pager)

/** The `fragment_profile_content_bank_card_button` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_bank_card_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.fragment_profile_content_bank_card_button)

/** The `fragment_profile_content_bank_card_button_divider` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_bank_card_button_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_bank_card_button_divider)

/** The `fragment_profile_content_find_my_bonuses_button` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_find_my_bonuses_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.fragment_profile_content_find_my_bonuses_button)

/** The `fragment_profile_content_find_my_bonuses_divider` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_find_my_bonuses_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_find_my_bonuses_divider)

/** The `fragment_profile_content_public_offers_button` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_public_offers_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.fragment_profile_content_public_offers_button)

/** The `fragment_profile_content_public_offers_divider` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.fragment_profile_content_public_offers_divider: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.fragment_profile_content_public_offers_divider)

/** The `profile_fragment_about_btn` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_about_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_about_btn)

/** The `profile_fragment_avatar` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_avatar: com.redmadrobot.evnovel.ui.view.profile.avatar.AvatarView
    get() = requireView().findViewById<com.redmadrobot.evnovel.ui.view.profile.avatar.AvatarView>(R.id.profile_fragment_avatar)

/** The `profile_fragment_edit_profile_button` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_edit_profile_button: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_edit_profile_button)

/** The `profile_fragment_help_text_btn` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_help_text_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_help_text_btn)

/** The `profile_fragment_history_btn` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_history_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_history_btn)

/** The `profile_fragment_questions_btn` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_questions_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_questions_btn)

/** The `profile_fragment_quit_btn` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_quit_btn: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.profile_fragment_quit_btn)

/** The `profile_fragment_stub_btn_retry` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_stub_btn_retry: android.widget.Button
    get() = requireView().findViewById<android.widget.Button>(R.id.profile_fragment_stub_btn_retry)

/** The `profile_fragment_stubs` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_fragment_stubs: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = requireView().findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.profile_fragment_stubs)

/** The `profile_promocodes_add_promocode` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_promocodes_add_promocode: android.view.View
    get() = requireView().findViewById<android.view.View>(R.id.profile_promocodes_add_promocode)

/** The `profile_promocodes_list_group` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.profile_promocodes_list_group: androidx.constraintlayout.widget.Group
    get() = requireView().findViewById<androidx.constraintlayout.widget.Group>(R.id.profile_promocodes_list_group)

/** The `promo_code_show_all` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.promo_code_show_all: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.promo_code_show_all)

/** The `promocodes_container` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.promocodes_container: androidx.recyclerview.widget.RecyclerView
    get() = requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.promocodes_container)

/** The `promocodes_count` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.promocodes_count: android.widget.TextView
    get() = requireView().findViewById<android.widget.TextView>(R.id.promocodes_count)

/** The `uploading_view` view of the fragment's view; throws if the view is not created. */
val androidx.fragment.app.Fragment.uploading_view: com.redmadrobot.view.loading.UploadingViewGroup
    get() = requireView().findViewById<com.redmadrobot.view.loading.UploadingViewGroup>(R.id.uploading_view)
