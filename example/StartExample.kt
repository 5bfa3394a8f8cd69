// The start: stands where Dart would. It launches MainActivity on Robolectric's Android, calls a few
// channel methods through the Flutter stand-in's messenger and prints the replies, then opens a
// survey's welcome screen and takes the survey. Run: mvn -q test -Dtest=StartExample
import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.instabug.survey.R
import com.instabug.survey.models.Survey
import com.instabug.survey.ui.SurveyActivity
import com.oblaria.recette.droid.Dart
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun dartSide() {
        // Building Dart sets up MainActivity, so its channels are registered before the first call
        // below.
        val dart = Dart()
        // Prints the channel, method and arguments next to the string form of the Reply that
        // dart.call waited for.
        fun call(channel: String, method: String, arguments: Any? = null) =
            println("$channel $method $arguments -> ${dart.call(channel, method, arguments)}")
        call("nfcChannel", "isNfcSupported")
        call("com.edenred.fr.OblaRia/batch", "setCustomUserId", mapOf("customUserId" to "user-42"))
        call("com.edenred.fr.OblaRia/batch", "trackEvent", mapOf("eventName" to "login", "eventLabel" to "home"))
        // No app is installed under this package, so the reply carries false.
        call("com.example.mobileapp/platform", "launchApplication", mapOf("bundleId" to "com.example.absent"))
        call("pushProvisioningChannel", "listTokens")
        call("zalbetia_digital", "setFormMixin")
        call("zalbetia_digital", "sdkInit", mapOf("token" to "demo-token"))
        call("zalbetia_digital", "showForm", mapOf("id" to "form-1"))
        // Reads the last method native code invoked on this channel after the calls above; it
        // prints only when there was one.
        dart.received("zalbetia_digital_form_mixin")?.let { println("Dart received ${it.method} ${it.arguments}") }
    }

    @Test
    fun surveyWelcomeScreen() {
        // SurveyActivity reads this serializable extra under the same "survey" key and opens on
        // its welcome screen.
        val intent = Intent().putExtra("survey", Survey("How was your order?"))
        val activity = Robolectric.buildActivity(SurveyActivity::class.java, intent).setup().get()
        val title = activity.findViewById<TextView>(R.id.ib_welcome_survey_title)!!
        val text = activity.findViewById<TextView>(R.id.ib_welcome_survey_text)!!
        // The !! makes the run fail at once if the welcome layout lacks one of these views.
        val button = activity.findViewById<Button>(R.id.ib_welcome_survey_take_survey)!!
        println("welcome: ${title.text} / ${text.text} / [${button.text}]")
        button.performClick()
        // The click's fragment replace is committed asynchronously; idling the main looper runs it
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle()
        // After the replace, the container's only child is SurveyFragment's TextView holding the
        // survey title.
        val shown = activity.findViewById<ViewGroup>(R.id.instabug_fragment_container)!!.getChildAt(0) as TextView
        println("after take survey: ${shown.text}")
    }
}
