package app.checkout

import androidx.annotation.StringRes
import ru.evnovel.client.R

/**
 * What a guest's feedback after payment is about; each tag is toggled on the review view and is
 * sent appended to the comment as "#" + its title.
 */
enum class FeedbackTag(@StringRes val titleRes: Int) {
    MUSIC(R.string.feedback_tag_music),
    FOOD(R.string.feedback_tag_food),
    SERVICE(R.string.feedback_tag_service),
    INTERIOR(R.string.feedback_tag_interior),
    AMBIANCE(R.string.feedback_tag_ambiance),
    WAITING_TIME(R.string.feedback_tag_waiting_time),
    CLEANNESS(R.string.feedback_tag_cleanness),
    BAR(R.string.feedback_tag_bar);

    /** The title string of the tag (same as [titleRes]). */
    @StringRes
    fun title(): Int = titleRes
}
