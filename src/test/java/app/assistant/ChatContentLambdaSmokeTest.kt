package app.assistant

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.lima.theme.LightLimaColors
import app.lima.theme.LimaTheme
import app.media.MediaFilter
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Renders the three kinds (chat cards, gallery header, error block) and drives one action of each. */
@RunWith(RobolectricTestRunner::class)
class ChatContentLambdaSmokeTest {
    val rule = createComposeRule()
    @get:Rule val chain: org.junit.rules.RuleChain = org.junit.rules.RuleChain.outerRule(object : org.junit.rules.ExternalResource() {
        override fun before() {
            val app = org.robolectric.RuntimeEnvironment.getApplication()
            org.robolectric.Shadows.shadowOf(app.packageManager).addActivityIfNotPresent(
                android.content.ComponentName(app, androidx.activity.ComponentActivity::class.java))
        }
    }).around(rule)

    @Test
    fun allKinds() {
        val chats = mutableStateOf<Any?>(listOf(JSONObject().put("title", "اول"), JSONObject().put("title", "دوم")))
        val sheet = mutableIntStateOf(3)
        val opened = mutableListOf<Any?>()
        val query = mutableStateOf<Any?>("")
        val filter = mutableStateOf<Any?>(null)
        val error = mutableStateOf<Any?>("خطا")
        val retryError = mutableStateOf<Any?>("نشد")
        var loads = 0
        rule.setContent {
            val scope = rememberCoroutineScope()
            LimaTheme(false) {
                Column {
                    @Suppress("UNCHECKED_CAST")
                    val k0 = ChatContentLambda(0, chats as P.raw.b0_2, sheet as P.raw.b0_2, { c: Any? -> opened.add(c) } as g4.c_2, { c: Any? -> opened.add("del") } as g4.c_2)
                    X.f_2.b(11, k0, androidx.compose.runtime.currentComposer).invoke(Unit, androidx.compose.runtime.currentComposer, 0)
                    val k1 = ChatContentLambda(1, query as P.raw.b0_2, error as P.raw.b0_2, LightLimaColors, filter)
                    X.f_2.b(12, k1, androidx.compose.runtime.currentComposer).invoke(Unit, androidx.compose.runtime.currentComposer, 0)
                    val loader: app.loading.Loader = { loads++ }
                    val k2 = ChatContentLambda(LightLimaColors, scope, loader, retryError as P.raw.b0_2)
                    X.f_2.b(13, k2, androidx.compose.runtime.currentComposer).invoke(Unit, androidx.compose.runtime.currentComposer, 0)
                }
            }
        }
        rule.onNodeWithText("اول").performClick()
        rule.waitForIdle()
        assertEquals(1, opened.size)
        assertEquals(0, sheet.intValue)
        rule.onNodeWithText("گالری من").assertExists()
        rule.onNodeWithText("ویدیو").performClick()
        rule.waitForIdle()
        assertEquals(MediaFilter.VIDEO, filter.value)
        rule.onNodeWithText("خطا").assertExists()
        rule.onNodeWithText("تلاش دوباره").performClick()
        rule.waitForIdle()
        assertEquals(1, loads)
        rule.onNodeWithText("نشد").assertExists()
    }
}
