package ru.evnovel.guestapp.ui.activity.onboarding

import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.redmadrobot.plazius.App
import com.redmadrobot.plazius.AppSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import ru.evnovel.client.R
import ru.evnovel.guestapp.ui.features.perform_navigation.PerformNavigationActivity

@RunWith(RobolectricTestRunner::class)
class OnboardingActivityTest {

    @Test
    fun `the guest pages through the dishes, and done marks the onboarding passed and goes on with the start`() {
        val activity = Robolectric.buildActivity(
            OnboardingActivity::class.java, OnboardingActivity.getIntent(App.instance, null)
        ).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.onboarding_pager)
        val next = activity.findViewById<Button>(R.id.onboarding_next)
        assertEquals(3, pager.adapter!!.count)

        repeat(pager.adapter!!.count) { next.performClick() }

        assertEquals(2, pager.currentItem)
        assertEquals(activity.getString(R.string.onboarding_done), next.text.toString())
        assertEquals(PerformNavigationActivity::class.java.name, AppSession.nextStartedActivity()?.component?.className)
        assertTrue(AppSession.storage().isOnboardingPassed())
    }
}
