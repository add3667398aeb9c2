package kotlinx.android.synthetic.main.item_tag.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout item_tag (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.tag_text: androidx.appcompat.widget.AppCompatTextView
    get() = findViewById<androidx.appcompat.widget.AppCompatTextView>(R.id.tag_text)!!

val android.view.View.tag_view: android.widget.LinearLayout
    get() = findViewById<android.widget.LinearLayout>(R.id.tag_view)!!
