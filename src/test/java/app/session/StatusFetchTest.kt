package app.session

import app.media2.getApiService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.TestStandIn

@RunWith(RobolectricTestRunner::class)
class StatusFetchTest {
    private val standIn = TestStandIn.server

    // As MainActivity.loadStartupState runs it, with the application's one RpcClient.
    @Suppress("UNCHECKED_CAST")
    private suspend fun fetch(): SiteStatus? = withContext(
        Dispatchers.IO,
        StatusFetchCoroutine(getApiService(RuntimeEnvironment.getApplication()), null) as suspend CoroutineScope.() -> SiteStatus?,
    )

    @Test
    fun siteStatusIsFetchedThroughTheApplicationsClient() = runBlocking {
        // getApiService returns the same instance for the application, and that client is the one
        // fetch() uses.
        assertSame(getApiService(RuntimeEnvironment.getApplication()), getApiService(RuntimeEnvironment.getApplication()))
        standIn.siteState = "updating"
        // A non-ok state comes back as a SiteStatus that carries that state.
        assertEquals("updating", fetch()!!.state)
        standIn.siteState = "ok"
        // An ok state gives SiteStatus.DEFAULT.
        assertEquals(SiteStatus.DEFAULT, fetch())
    }
}
