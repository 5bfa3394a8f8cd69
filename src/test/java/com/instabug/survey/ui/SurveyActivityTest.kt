/*
 * Runs SurveyActivity under Robolectric with a Survey extra and checks the welcome screen: default
 * texts from string resources, a host placeholder taking precedence, the button tinted with the
 * primary colour, the footer visible in its light colour, and the title given accessibility focus.
 * It also checks that "take survey" swaps in the survey screen, and that the close button or a
 * long vertical swipe finishes the activity while a tiny move does not. PlaceHolderUtils keeps its
 * placeholder in a static field shared by all tests, which is why the tests set it back to null.
 */
package com.instabug.survey.ui

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.instabug.library.InstabugCustomTextPlaceHolder
import com.instabug.library.core.InstabugCore
import com.instabug.library.util.PlaceHolderUtils
import com.instabug.survey.R
import com.instabug.survey.models.Survey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SurveyActivityTest {
    /**
     * The intent names SurveyActivity explicitly and carries the survey. setup() drives the
     * activity through create, start and resume, and the tests read the welcome views straight
     * after it returns.
     */
    private fun open(): SurveyActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SurveyActivity::class.java)
            .putExtra("survey", Survey("Your last order"))
        return Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
    }

    /**
     * The !! fails the test with an exception when the id is missing from the screen.
     */
    private fun SurveyActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun welcomeScreenShowsTheDefaultTextsInThePrimaryColour() {
        // Turns on the accessibility service and touch exploration before the activity opens. The
        // closing assertion on the title's accessibility focus is checked under these conditions.
        val accessibility = RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java)
        shadowOf(accessibility).setEnabled(true)
        shadowOf(accessibility).setTouchExplorationEnabled(true)
        // Clears any placeholder an earlier test left, so the defaults are what getPlaceHolder
        // returns.
        PlaceHolderUtils.setPlaceHolder(null)
        val activity = open()

        assertEquals(activity.getString(R.string.instabug_survey_welcome_feedback), activity.text(R.id.ib_welcome_survey_title))
        assertEquals(activity.getString(R.string.instabug_survey_welcome_feedback_msg), activity.text(R.id.ib_welcome_survey_text))
        assertEquals(activity.getString(R.string.instabug_survey_welcome_button), activity.text(R.id.ib_welcome_survey_take_survey))
        // DrawableUtils.setColor stores a single-colour tint list, so its defaultColor must equal
        // the 0xFF1D82DC primary colour.
        assertEquals(InstabugCore.getPrimaryColor(),
            activity.findViewById<View>(R.id.ib_welcome_survey_take_survey)!!.backgroundTintList!!.defaultColor)
        val footer = activity.findViewById<TextView>(R.id.instabug_pbi_footer)!!
        assertEquals(View.VISIBLE, footer.visibility)
        // With no night flag in the configuration, handlePbiFooterThemeColor picks the light
        // colour resource.
        assertEquals(ContextCompat.getColor(activity, R.color.pbi_footer_color_light), footer.currentTextColor)
        assertTrue(activity.findViewById<View>(R.id.ib_welcome_survey_title)!!.isAccessibilityFocused)
    }

    @Test
    fun hostPlaceholderWinsOverTheDefaultText() {
        // Only the title key is set, so the button falls back to its default: get returns null for
        // an unset key.
        PlaceHolderUtils.setPlaceHolder(InstabugCustomTextPlaceHolder().apply {
            set(InstabugCustomTextPlaceHolder.Key.SURVEYS_WELCOME_SCREEN_TITLE, "Two minutes?")
        })
        val activity = open()

        assertEquals("Two minutes?", activity.text(R.id.ib_welcome_survey_title))
        assertEquals(activity.getString(R.string.instabug_survey_welcome_button), activity.text(R.id.ib_welcome_survey_take_survey))
        // Clears the static placeholder so later tests again see the defaults.
        PlaceHolderUtils.setPlaceHolder(null)
    }

    @Test
    fun takeSurveyReplacesTheWelcomeScreenWithTheSurvey() {
        val activity = open()
        // The click is expected to go through SurveyFragmentNavigator, whose commit runs only when
        // the looper is idled below.
        activity.findViewById<View>(R.id.ib_welcome_survey_take_survey)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val container = activity.findViewById<ViewGroup>(R.id.instabug_fragment_container)!!
        // A single child shows the welcome view was replaced rather than added to.
        assertEquals(1, container.childCount)
        assertEquals("Your last order", (container.getChildAt(0) as TextView).text)
    }

    @Test
    fun closeButtonClosesTheSurvey() {
        val activity = open()
        // The close button is expected to end in finish(), as SurveyActivity.closeSurvey does,
        // which sets isFinishing.
        activity.findViewById<View>(R.id.survey_partial_close_btn)!!.performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Sends DOWN then UP 100 ms apart at the same x, so dx is 0 and only the y distance decides
     * the gesture.
     */
    private fun touch(view: View, fromY: Float, toY: Float) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100f, fromY, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 100f, toY, 0))
    }

    @Test
    fun verticalSwipeClosesTheSurveyOtherTouchesAreIgnored() {
        val activity = open()
        val container = activity.findViewById<View>(R.id.instabug_dialog_survey_container)!!

        // A dy of 5 px stays under the 50 dp threshold at ordinary densities, so the gesture is
        // ignored and the activity keeps running.
        touch(container, 300f, 305f)
        assertFalse(activity.isFinishing)
        // A dy of 500 px is a downward swipe past the threshold, which this screen is expected to
        // treat as closing.
        touch(container, 300f, 800f)
        assertTrue(activity.isFinishing)
    }
}
