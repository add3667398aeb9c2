package kotlinx.android.synthetic.main.item_profile_wallet_layout.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout item_profile_wallet_layout (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.walletBonusesLabel: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletBonusesLabel)!!

val android.view.View.walletBonusesValue: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletBonusesValue)!!

val android.view.View.walletName: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletName)!!

val android.view.View.walletNextRank: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletNextRank)!!

val android.view.View.walletProgressPercentage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletProgressPercentage)!!

val android.view.View.walletRank: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletRank)!!

val android.view.View.walletType: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.walletType)!!

val android.view.View.wallet_header_image: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.wallet_header_image)!!

val android.view.View.wallet_place_icon: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.wallet_place_icon)!!
