package app.assistant

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import app.media2.AuthInterceptor
import app.media2.RpcClient
import app.media2.SessionCookieJar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoadSharedAssistantTest {
    private val standIn = TestStandIn.server
    private val tokens = AuthInterceptor()
    private val cookies = SessionCookieJar(RuntimeEnvironment.getApplication())
    /**
     * The same interceptor and cookie jar go to OkHttp and to RpcClient, so both see one set of
     * tokens and cookies.
     */
    private val client = RpcClient(OkHttpClient.Builder().addInterceptor(tokens).cookieJar(cookies).build(), tokens, cookies)

    @Test
    fun aRefusedRequestResumesTheLambdaAndSetsTheErrorState() = runBlocking {
        val assistant = mutableStateOf<Any?>(null)
        val notFound = mutableStateOf<Any?>(false)
        // Launched as SupportScreens launches it: the compiled lambda cast to a suspend block.
        @Suppress("UNCHECKED_CAST")
        val block = LoadSharedAssistant(client, "no-such-token", assistant, notFound, null) as suspend CoroutineScope.() -> Unit
        // Calling the block with runBlocking's scope returns only after it finishes, so the states
        // are final when read.
        block(this)
        assertNull(assistant.value)
        assertEquals(true, notFound.value)
    }
}
