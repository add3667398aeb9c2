package kotlinx.android.synthetic.main.item_search_field.view

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout item_search_field (view receivers):
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.view.View.search_tags_edit_text: androidx.appcompat.widget.AppCompatEditText
    get() = findViewById<androidx.appcompat.widget.AppCompatEditText>(R.id.search_tags_edit_text)!!
