package util

import androidx.annotation.DrawableRes
import ru.evnovel.client.R

/** The picture shown in a place's round logo while the logo loads. */
@DrawableRes
fun logoPlaceholder(): Int = R.drawable.placeholder_place_large
