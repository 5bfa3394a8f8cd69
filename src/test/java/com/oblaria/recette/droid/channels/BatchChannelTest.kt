/*
 * Drives the Batch method channel through Dart and checks the effect on Batch's static user state.
 * Each reply value is the Boolean or result the channel sends back. JUnit makes a new test
 * instance per test, so each test opens its own MainActivity, while Batch's state carries over
 * between tests.
 */
package com.oblaria.recette.droid.channels

import com.batch.android.Batch
import com.oblaria.recette.droid.Dart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BatchChannelTest {
    private val dart = Dart()

    /**
     * Returns only the reply's value, the Boolean the channel answers with.
     */
    private fun call(method: String, arguments: Any? = null) =
        dart.call("com.edenred.fr.OblaRia/batch", method, arguments).value

    @Test
    fun customUserIdIsSetAndClearedButNeverBlank() {
        // A non-blank id is stored and answered with true.
        assertEquals(true, call("setCustomUserId", mapOf("customUserId" to "user-1")))
        assertEquals("user-1", Batch.User.identifier)
        // A blank id and a missing argument both answer false and leave "user-1" in place.
        assertEquals(false, call("setCustomUserId", mapOf("customUserId" to " ")))
        assertEquals(false, call("setCustomUserId"))
        assertEquals("user-1", Batch.User.identifier)

        // Clearing answers true and leaves no identifier.
        assertEquals(true, call("clearCustomUserId"))
        assertNull(Batch.User.identifier)
    }

    @Test
    fun serviceIsDisabledAndEnabled() {
        // Disabling opts out and drops the started activity; enabling opts back in and restarts
        // Batch with Dart's activity.
        assertEquals(true, call("disableService"))
        assertFalse(Batch.optedIn)
        assertNull(Batch.startedActivity)

        assertEquals(true, call("enableService"))
        assertTrue(Batch.optedIn)
        assertSame(dart.activity, Batch.startedActivity)
    }

    @Test
    fun attributesOfKnownTypesAreStoredOthersSkipped() {
        // 86,400,000 ms is one day after the epoch, a fixed date to compare against.
        val date = Date(86_400_000)
        val attributes = mapOf("since" to date, "vip" to true, "score" to 1.5, "visits" to 7L, "city" to "Lyon", "age" to 30,
            "pets" to listOf("cat"))

        assertEquals(true, call("setAttributes", mapOf("attributes" to attributes)))
        // The six supported types are stored, with the Int 30 read back as the Long 30L, while the
        // list is skipped. filterKeys ignores attributes earlier tests may have left.
        assertEquals(mapOf("since" to date, "vip" to true, "score" to 1.5, "visits" to 7L, "city" to "Lyon", "age" to 30L),
            Batch.User.attributes.filterKeys { it in attributes })
        // An empty map and a missing argument both answer false.
        assertEquals(false, call("setAttributes", mapOf("attributes" to emptyMap<String, Any>())))
        assertEquals(false, call("setAttributes"))
    }

    @Test
    fun tagsAreAddedAndOnlyTheGivenCollectionsCleared() {
        // Fills two collections first, so the next call can show which one is cleared.
        call("setTags", mapOf("clearTagsCollection" to false, "tags" to mapOf("cards" to listOf("gold"), "shops" to listOf("bakery"))))

        // Clearing applies only to the "cards" collection named in the call, and the blank tag is
        // dropped, leaving {"silver"}; "shops" keeps "bakery".
        assertEquals(true, call("setTags", mapOf("clearTagsCollection" to true, "tags" to mapOf("cards" to listOf("silver", " ")))))
        assertEquals(setOf("silver"), Batch.User.tagCollections["cards"])
        assertEquals(setOf("bakery"), Batch.User.tagCollections["shops"])
        // An empty tag map answers false.
        assertEquals(false, call("setTags", mapOf("tags" to emptyMap<String, List<String>>())))
    }

    @Test
    fun eventIsTrackedWithItsLabelAndDataButNeverBlank() {
        // An event sent without a label is stored with a null label and its data map.
        assertEquals(true, call("trackEvent", mapOf("eventName" to "purchase", "eventData" to mapOf("amount" to "12"))))
        val event = Batch.User.events.last()
        assertEquals("purchase", event.name)
        assertNull(event.label)
        assertEquals(mapOf("amount" to "12"), event.data)

        // A blank name answers false and adds no event, so the last event is still the same
        // instance.
        assertEquals(false, call("trackEvent", mapOf("eventName" to " ", "eventLabel" to "x")))
        assertSame(event, Batch.User.events.last())
    }
}
