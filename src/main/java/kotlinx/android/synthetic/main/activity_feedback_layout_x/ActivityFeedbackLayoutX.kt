package kotlinx.android.synthetic.main.activity_feedback_layout_x

import ru.evnovel.client.R

/*
 * Stands in for the Android Extensions synthetic accessors of layout activity_feedback_layout_x:
 * the compiler plugin does not run with Kotlin 1.9 under Maven, so each id the importing files
 * use is an extension property that looks the view up by its R.id on every read (no cache),
 * and throws if the view is not there.
 */

val android.app.Activity.activity_feedback_layout_edit_text: com.google.android.material.textfield.TextInputEditText
    get() = findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.activity_feedback_layout_edit_text)!!

val android.app.Activity.addPhotoButton: android.view.View
    get() = findViewById<android.view.View>(R.id.addPhotoButton)!!

val android.app.Activity.descriptionTextInputLayout: com.google.android.material.textfield.TextInputLayout
    get() = findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.descriptionTextInputLayout)!!

val android.app.Activity.emailTextInputLayout: com.google.android.material.textfield.TextInputLayout
    get() = findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.emailTextInputLayout)!!

val android.app.Activity.email_to_response: com.google.android.material.textfield.TextInputEditText
    get() = findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.email_to_response)!!

val android.app.Activity.feedbackTitleTextView: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.feedbackTitleTextView)!!

val android.app.Activity.previewPickerButtonsContainer: com.redmadrobot.plazius.ui.view.feedback.PreviewPickerButtonsContainer
    get() = findViewById<com.redmadrobot.plazius.ui.view.feedback.PreviewPickerButtonsContainer>(R.id.previewPickerButtonsContainer)!!

val android.app.Activity.radioImprovementRadioButton: android.widget.RadioButton
    get() = findViewById<android.widget.RadioButton>(R.id.radioImprovementRadioButton)!!

val android.app.Activity.radioProblemRadioButton: android.widget.RadioButton
    get() = findViewById<android.widget.RadioButton>(R.id.radioProblemRadioButton)!!

val android.app.Activity.sendButton: android.widget.Button
    get() = findViewById<android.widget.Button>(R.id.sendButton)!!

val android.app.Activity.stateViewGroup: ru.evnovel.guestapp.ui.view.StateViewGroup
    get() = findViewById<ru.evnovel.guestapp.ui.view.StateViewGroup>(R.id.stateViewGroup)!!

val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar
    get() = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
