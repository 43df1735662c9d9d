/*
 * Runs the conversation screen's voice features from launch under Robolectric. TestMic replaces
 * MediaRecorder, so the test sets the amplitude the app samples and the size of the file a stop
 * leaves, and a MediaPlayer info provider logs every speech clip the app plays. start signs a user
 * in, opens a new conversation and passes the scenario to a test body. The helpers pick a voice
 * method, record for a set time on the device clock, and drive the voice-conversation loop by
 * moving the device clock, compose's clock and real time together. Results are read only through
 * the screen's texts and descriptions and the played list.
 */
package app.chat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.os.Bundle
import android.speech.RecognitionService
import android.speech.SpeechRecognizer
import android.media.MediaRecorder
import android.speech.RecognizerIntent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.dormetix.ai.MainActivity
import java.io.File
import java.time.Duration
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import standin.ScreenFlow
import standin.TestStandIn

/** The microphone stands for the device: its level is what getMaxAmplitude reads, and stop leaves [bytes] bytes of audio. */
@Implements(MediaRecorder::class)
class TestMic : ShadowMediaRecorder() {
    /**
     * Returns the level the test last set, so the app's sampling hears loud input at 20000 and
     * silence at 0.
     */
    @Implementation
    protected fun getMaxAmplitude(): Int = level

    @Implementation
    override fun stop() {
        super.stop()
        // After the real stop, the output file is overwritten with bytes zero bytes. At 0 the file
        // is left empty; in turn(), a 2-second turn gives 16000 bytes.
        File(outputPath).writeBytes(ByteArray(bytes))
    }

    /**
     * Shared by every MediaRecorder instance and marked volatile, so values the test thread writes
     * are seen by the thread that reads them.
     */
    companion object {
        @Volatile var level = 0
        @Volatile var bytes = 0
    }
}

/** The conversation screen's voice parts from the app's start against the stand-in's voice services. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp", shadows = [TestMic::class])
class VoiceFlowTest : ScreenFlow() {
    /** Each clip the MediaPlayer played: its file name and size. */
    private val played = Collections.synchronizedList(mutableListOf<Pair<String, Long>>())

    @Before
    fun player() {
        // The provider is asked about each data source a MediaPlayer is given. Only the app's
        // cached speech/speech.mp3 is logged, with its size at that moment, so tests can count
        // clips and check their length.
        ShadowMediaPlayer.setMediaInfoProvider { source ->
            listOf(File(context.cacheDir, "speech/speech.mp3"))
                .firstOrNull { DataSource.toDataSource(it.path) == source }?.let { played += it.name to it.length() }
            // A zero duration and zero preparation delay let each clip finish without moving any
            // clock.
            ShadowMediaPlayer.MediaInfo(0, 0)
        }
    }

    private fun start(phone: String, microphone: Boolean, body: (ActivityScenario<MainActivity>) -> Unit) {
        // Without this grant, the first microphone tap asks for permission, which the
        // denied-microphone test relies on.
        if (microphone) shadowOf(context as Application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        TestStandIn.signIn(phone)
        // use closes the scenario when body returns or throws, so no activity outlives its test.
        ActivityScenario.launch<MainActivity>(Intent(context, MainActivity::class.java)).use {
            waitFor("گفتگوی جدید")
            compose.onNodeWithText("گفتگوی جدید").performClick()
            waitFor("متن از سرور")
            body(it)
        }
    }

    /** Picks the voice method [label] from the server's one. */
    private fun method(label: String) {
        compose.onNodeWithText("متن از سرور").performClick()
        // The label can appear on more than one node once the menu is open, so the last matching
        // node is the one clicked.
        compose.onAllNodes(hasText(label)).onLast().performClick()
    }

    private fun field(text: String) = waitUntil {
        // Only editable nodes whose text equals the given one match, so a partial transcript does
        // not end the wait.
        compose.onAllNodes(hasSetTextAction() and hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /** One recording of [seconds] seconds with the composer's microphone button. */
    private fun record(seconds: Long) {
        compose.onNodeWithContentDescription("صدا").performClick()
        waitUntil { described("پایان ضبط") }
        // Only the device clock moves between the start and stop taps, so the app sees a recording
        // of exactly the given seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds))
        compose.onNodeWithContentDescription("پایان ضبط").performClick()
    }

    @Test
    fun dictationPutsTheRecognizersTextIntoTheField() = start("09127140001", false) { scenario ->
        method("گفتار دستگاه")
        compose.onNodeWithContentDescription("صدا").performClick()
        compose.waitForIdle()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).nextStartedActivityForResult
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
            assertEquals("fa-IR", request.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE))
            val data = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("سلام از گفتار"))
            shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        }
        field("سلام از گفتار")
    }

    @Test
    fun aRecordingIsTranscribedIntoTheFieldAndAnotherGoesAsAVoiceMessage() = start("09127140002", true) {
        // With no method picked, the recording is transcribed into the field rather than sent.
        record(3)
        field("پیام صوتی سه ثانیه")
        compose.onNodeWithContentDescription("ارسال").performClick()
        waitFor("پاسخ به «پیام صوتی سه ثانیه»")
        // The next recording goes once the reply has ended (the microphone takes input again).
        waitUntil { compose.onAllNodes(hasContentDescription("صدا") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        method("پیام صوتی")
        record(2)
        waitFor("ضبط صوتی (۲ ثانیه)")
        // In voice-message mode the recording first waits as a pending clip showing its length,
        // and only this button sends it.
        compose.onNodeWithText("ارسال پیام صوتی").performClick()
        // The service takes the voice message's transcript as the question, and the sent recording is let go.
        waitFor("پاسخ به «پیام صوتی دو ثانیه»")
        waitUntil { !shown("ضبط صوتی") }
    }

    @Test
    fun aRecordingEndsByItselfAtTheSettingsLimit() = start("09127140006", true) {
        compose.onNodeWithContentDescription("صدا").performClick()
        waitUntil { described("پایان ضبط") }
        // The stand-in's settings allow 120 seconds; the field stays empty until then.
        tick(119_000)
        assertTrue(described("پایان ضبط"))
        // The extra second brings the total to 120000 ms, so the recording stops without a tap and
        // its transcript fills the field.
        tick(1_000)
        field("پیام صوتی صد و بیست ثانیه")
    }

    @Test
    fun aReplyIsReadAloudThroughTheServersSpeech() = start("09127140003", false) {
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("سلام")
        compose.onNodeWithContentDescription("ارسال").performClick()
        waitFor("پاسخ به «سلام»")
        waitUntil { described("خواندن با صدا") }
        compose.onNodeWithContentDescription("خواندن با صدا").performClick()
        // Read to its end, the reply's id is let go and the entry offers reading again.
        waitUntil { played.any { it.first == "speech.mp3" } }
        waitUntil { described("خواندن با صدا") }
        // A WAV header and 60 ms of 8 kHz 16-bit silence a letter of the reply.
        assertEquals(44L + 16 * 60 * "پاسخ به «سلام»".length, played.first { it.first == "speech.mp3" }.second)
    }

    @Test
    fun aDeniedMicrophoneIsExplainedAndAGrantOpensTheVoiceConversation() = start("09127140004", false) { scenario ->
        fun answer(result: Int) = scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            // The system's answer ends the request, so the next one is asked again.
            ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false)
            // Delivering the result straight to the activity plays the system dialog's answer,
            // with result as the single code for the one requested permission.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(result))
        }
        compose.onNodeWithContentDescription("صدا").performClick()
        compose.waitForIdle()
        answer(PackageManager.PERMISSION_DENIED)
        waitFor("برای ضبط صدا، دسترسی میکروفن را در تنظیمات برنامه بدهید.")
        compose.onNodeWithContentDescription("گفتگوی صوتی").performClick()
        compose.waitForIdle()
        answer(PackageManager.PERMISSION_DENIED)
        waitFor("برای گفتگوی صوتی، دسترسی میکروفن را در تنظیمات برنامه بدهید.")
        // After a denial the voice conversation does not open, so its end button must be absent.
        compose.onNodeWithContentDescription("پایان گفتگوی صوتی").assertDoesNotExist()
        compose.onNodeWithContentDescription("گفتگوی صوتی").performClick()
        compose.waitForIdle()
        answer(PackageManager.PERMISSION_GRANTED)
        waitUntil { compose.onAllNodes(hasContentDescription("پایان گفتگوی صوتی")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theVoiceConversationTakesTheDevicesRecognizerByTheDevicesMethod() = start("09127140007", true) {
        method("گفتار دستگاه")
        // Registering a recognition service makes a device recognizer look available, which the
        // device method needs before a SpeechRecognizer is created.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(RecognitionService.SERVICE_INTERFACE),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = "speech"; name = "Recognizer" } })
        compose.onNodeWithContentDescription("گفتگوی صوتی").performClick()
        waitUntil { ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null }
        // The spaces around the word show that the heard text is trimmed before it becomes the
        // question.
        val heard = Bundle().apply { putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, arrayListOf(" باران ")) }
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard)
        // The trimmed text is the turn's question, and its reply is spoken.
        waitFor("پاسخ به «باران»")
        waitUntil { played.any { it.first == "speech.mp3" } }
    }

    /** The device's clock moves [ms] on, the one the loop's waits follow at least 100 ms, and some real time passes while the loop samples the microphone. */
    private fun tick(ms: Long = 100) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms))
        // Compose's clock moves at least 100 ms, so tick(0) advances only the loop's waits while
        // the device clock stands still.
        compose.mainClock.advanceTimeBy(ms.coerceAtLeast(100))
        // Each step also takes 60 ms of real time, so 1500 silent steps take at least 90 s of wall
        // time.
        Thread.sleep(60)
    }

    /** A spoken turn: loud for [seconds] on the device's clock, then silence (the loop's clock alone moves) until the take has ended and its reply has been spoken. */
    private fun turn(seconds: Int, reply: String) {
        val spoken = played.count { it.first == "speech.mp3" }
        // The file gets 8000 bytes for each second of loud input, for example 16000 bytes for a
        // 2-second turn.
        TestMic.bytes = seconds * 8000
        TestMic.level = 20000
        // Ten default ticks make a second: 2 seconds is 20 ticks, 2000 ms on both the device clock
        // and compose's clock.
        repeat(seconds * 10) { tick() }
        TestMic.level = 0
        var n = 0
        // Silence is held with tick(0) until a new clip appears, for at most 1500 steps, which is
        // 150 s on the loop's clock.
        while (played.count { it.first == "speech.mp3" } == spoken && n++ < 1500) tick(0)
        waitFor(reply)
        // Exactly one new clip per turn, so the reply was spoken once, neither skipped nor
        // repeated.
        assertEquals(spoken + 1, played.count { it.first == "speech.mp3" })
    }

    @Test
    fun theVoiceConversationTakesTwoTurnsSpeaksTheRepliesAndCloses() = start("09127140005", true) {
        compose.onNodeWithContentDescription("گفتگوی صوتی").performClick()
        waitUntil { compose.onAllNodes(hasContentDescription("پایان گفتگوی صوتی")).fetchSemanticsNodes().isNotEmpty() }
        turn(2, "پاسخ به «پیام صوتی دو ثانیه»")
        turn(3, "پاسخ به «پیام صوتی سه ثانیه»")
        compose.onNodeWithContentDescription("پایان گفتگوی صوتی").performClick()
        // The end button disappearing shows the loop has stopped; the conversation must still hold
        // both turns afterwards.
        waitUntil { compose.onAllNodes(hasContentDescription("پایان گفتگوی صوتی")).fetchSemanticsNodes().isEmpty() }
        // Both turns stand in the conversation.
        waitFor("پاسخ به «پیام صوتی دو ثانیه»")
        assertTrue(shown("پاسخ به «پیام صوتی سه ثانیه»"))
    }
}
