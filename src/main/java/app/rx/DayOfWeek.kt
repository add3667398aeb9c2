package app.rx

import org.joda.time.DateTime

/** Today's day of the week counted as the opening hours count it: from 0 (Monday) to 6 (Sunday). */
fun currentDayOfWeek(): Int = DateTime.now().dayOfWeek - 1
