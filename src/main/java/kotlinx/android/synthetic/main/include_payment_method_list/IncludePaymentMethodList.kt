package kotlinx.android.synthetic.main.include_payment_method_list

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout include_payment_method_list:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.paymentMethodsRecyclerView: androidx.recyclerview.widget.RecyclerView
    get() = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.paymentMethodsRecyclerView)!!
