/*
 * Maps each Gender value, including UNKNOWN, to its profile string resource id; the exhaustive
 * when needs one branch per constant.
 */
package app.profile.gender

import com.redmadrobot.plazius.model.enum_to_splitt.Gender
import ru.evnovel.client.R

fun Gender.genderToStringRes(): Int = when (this) {
    Gender.MALE -> R.string.profile_gender_male
    Gender.FEMALE -> R.string.profile_gender_female
    Gender.UNKNOWN -> R.string.profile_gender_not_set
}
