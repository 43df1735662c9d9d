package app.chat

import androidx.compose.runtime.Composable
import org.json.JSONObject

/** A sponsored card (JsonActionDispatcher kinds 1–3 restart it): SponsoredAd. */
@Composable
fun renderAd(ad: JSONObject) = SponsoredAd(ad)
