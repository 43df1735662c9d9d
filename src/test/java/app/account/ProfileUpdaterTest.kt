package app.account

import androidx.compose.runtime.mutableStateOf
import app.media2.getApiService
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
class ProfileUpdaterTest {
    private val standIn = TestStandIn.server
    private val api = getApiService(RuntimeEnvironment.getApplication())

    @Test
    fun aSavedProfileSetsTheFlagRunsOnSuccessAndClearsLoading() = runBlocking {
        TestStandIn.signIn("09124000061")
        val saved = mutableStateOf(false)
        val error = mutableStateOf<String?>(null)
        val loading = mutableStateOf(true)
        var succeeded = false
        ProfileUpdater(api, JSONObject().put("displayName", "سارا"), { succeeded = true }, saved, error, loading)()
        assertTrue(saved.value)
        assertTrue(succeeded)
        assertNull(error.value)
        assertFalse(loading.value)
        val profile = api.callWithoutBody("/lima.auth.v1.AuthService/GetProfile").getJSONObject("profile")
        assertEquals("سارا", profile.getString("displayName"))
    }
}
