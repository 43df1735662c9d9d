/*
 * Renders a sponsored card in chat and reports what happens to it to an ads RPC service.
 * extractSponsored screens the sponsored JSON block first. SponsoredAd then draws the card,
 * reports an impression once the card is laid out, opens the click link against the client's base
 * URL, and lets the user hide the ad or open an info dialog. Two process-wide id sets are shared:
 * one holds impressions whose report succeeded, so later cards skip the report, and one holds
 * hidden ids, so a hidden ad renders nothing later. reportImpression is the single path to the
 * service, used for both recording and hiding.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.lima.theme.AppDialog as InfoDialog
import app.lima.theme.AppIconButton as LabeledIconButton
import app.icons.HideIcon
import app.icons.ImageIcon
import app.icons.InfoIcon
import app.media2.LocalApiClient
import app.media2.RpcClient
import app.lima.theme.AppTypography.label as LabelTextStyle
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.lima.theme.AppTypography.bodySmall as SmallTextStyle
import app.lima.theme.AppTypography.title as TitleTextStyle
import coil.compose.AsyncImage
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

/**
 * Ids whose RecordImpression call returned true. Nothing here ever removes an id, so a card that
 * is rebuilt or shown again with the same id skips the report for the rest of the process.
 */
internal val reportedImpressionIds = LinkedHashSet<String>()
/**
 * Ids the user hid. SponsoredAd checks this set before drawing anything, and HandledIds exposes
 * the same set.
 */
internal val seenImpressionIds = LinkedHashSet<String>()

// Accepts the sponsored block only when its links point at the ad endpoints and it carries a token.
internal fun extractSponsored(content: JSONObject): JSONObject? {
    val sp = content.optJSONObject("sponsored") ?: return null
    val imageUrl = sp.optString("imageUrl")
    val clickUrl = sp.optString("clickUrl")
    // clickUrl must contain the click path. An empty imageUrl passes because the card then draws a
    // placeholder, but a non-empty one must contain the image path. For example, clickUrl
    // "/ads/c/x" with imageUrl "" is accepted.
    if (!clickUrl.contains("/ads/c/") || (imageUrl.isNotEmpty() && !imageUrl.contains("/ads/img/")))
        return null
    val token = sp.optString("impressionToken")
    if (token.isEmpty()) return null
    // Returns the same object rather than a copy, so SponsoredAd reads the fields exactly as
    // delivered.
    return sp
}

@Composable
internal fun SponsoredAd(ad: JSONObject) {
    val rpc = LocalApiClient.current
    val next = LocalAppColors.current
    val uriHandler = LocalUriHandler.current
    val scope = rememberCoroutineScope()
    val impressionId = ad.optString("impressionId")
    val impressionToken = ad.optString("impressionToken")
    // Set when the user taps hide. It is keyed on impressionId, so a different ad composed in this
    // slot starts out shown.
    val hydrated = remember(impressionId) { mutableStateOf(false) }
    // Opened by the info button and cleared by the dialog's dismiss callback. While it is true,
    // the info dialog is drawn after the card.
    val imageLoadFailed = remember { mutableStateOf(false) }
    // Flips to true on the card's first layout and acts as the gate for the impression effect. It
    // is remembered without a key, so it stays true if the id in this slot changes.
    val visible = remember { mutableStateOf(false) }
    // An ad hidden earlier renders nothing; the one hidden just now shows a notice instead.
    if (seenImpressionIds.contains(impressionId) && !hydrated.value) return
    if (hydrated.value) {
        // Returning here means the impression effect is never started for a card hidden in this
        // composition.
        Text(stringResource(2131689500), color = next.textMuted, style = SmallTextStyle)
        return
    }
    // Reports the impression once the card has been laid out.
    LaunchedEffect(impressionId, visible.value) {
        // An id is marked once its report went through, so a report cut short (a card rebuilt
        // while it was sent) is sent again by the card that follows.
        if (visible.value && impressionId !in reportedImpressionIds && reportImpression(rpc, "RecordImpression", impressionToken)) {
            reportedImpressionIds.add(impressionId)
        }
    }
    // For example, an empty advertiserName with displayDomain "shop.example" gives the advertiser
    // text "shop.example".
    val advertiser = ad.optString("advertiserName").ifEmpty { ad.optString("displayDomain") }
    val shape = RoundedCornerShape(16.dp)
    Column(
      modifier = Modifier
        .widthIn(max = 576.dp)
        .fillMaxWidth()
        .onGloballyPositioned { visible.value = true }
        .clip(shape)
        .background(next.surface)
        .border(1.dp, next.border, shape)
        .padding(12.dp),
      verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          stringResource(2131689502),
          modifier = Modifier
            .border(1.dp, next.border, RoundedCornerShape(8.dp))
            .padding(horizontal = 6.dp),
          color = next.textMuted,
          style = SmallTextStyle,
        )
        val domain = ad.optString("displayDomain")
        // The domain is appended only when a real advertiser name exists, so the domain never
        // shows twice when it already stands in for the name.
        val domainSuffix =
          if (ad.optString("advertiserName").isNotEmpty() && domain.isNotEmpty()) " · $domain" else ""
        Text(
          advertiser + domainSuffix,
          modifier = Modifier.weight(1f),
          overflow = TextOverflow.Ellipsis,
          maxLines = 1,
          style = LabelTextStyle,
        )
        LabeledIconButton(InfoIcon, stringResource(2131689504), { imageLoadFailed.value = true })
        // Setting hydrated recomposes the slot into the notice, and adding the id keeps the ad
        // hidden in later compositions. The report runs in the remembered scope, which survives
        // the early return because SponsoredAd stays composed. The call's Boolean result is
        // ignored.
        LabeledIconButton(HideIcon, stringResource(2131689501), {
          hydrated.value = true
          seenImpressionIds.add(impressionId)
          scope.launch { reportImpression(rpc, "HideImpression", impressionToken) }
        })
      }
      // Accessibility label for the click action, formatted from the ad title and the advertiser
      // text chosen above.
      val openLabel = stringResource(2131689503, ad.optString("title"), advertiser)
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .clip(RoundedCornerShape(8.dp))
          .clickable(onClickLabel = openLabel, role = Role.Button) {
            // clickUrl is a path joined to the client's base URL, and extractSponsored has already
            // required it to contain the click path.
            uriHandler.openUri(rpc.baseUrl + ad.optString("clickUrl"))
          },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.Top,
      ) {
        val thumbShape = RoundedCornerShape(8.dp)
        val imageUrl = ad.optString("imageUrl")
        if (imageUrl.isNotEmpty()) {
          // Like the click link, imageUrl is a path joined to the base URL. No content description
          // is given, so the thumbnail is not announced separately from the click label.
          AsyncImage(
            model = rpc.baseUrl + imageUrl,
            contentDescription = null,
            modifier = Modifier
              .size(64.dp)
              .clip(thumbShape)
              .border(1.dp, next.border, thumbShape)
              .background(next.surfaceVariant),
          )
        } else {
          // Placeholder thumbnail when the ad has no image.
          Box(
            modifier = Modifier
              .size(64.dp)
              .clip(thumbShape)
              .border(1.dp, next.border, thumbShape)
              .background(next.surfaceVariant),
            contentAlignment = Alignment.Center,
          ) {
            Icon(ImageIcon, contentDescription = null, modifier = Modifier.size(24.dp), tint = next.textMuted)
          }
        }
        Column(
          modifier = Modifier.weight(1f),
          verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
          Text(ad.optString("title"), style = TitleTextStyle)
          val body = ad.optString("body")
          if (body.isNotEmpty()) {
            Text(
              body,
              color = next.textMuted,
              overflow = TextOverflow.Ellipsis,
              maxLines = 3,
              style = SmallTextStyle,
            )
          }
          val cta = ad.optString("ctaLabel")
          if (cta.isNotEmpty()) {
            Text(
              cta,
              modifier = Modifier
                .border(1.dp, next.border, RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp, vertical = 2.dp),
              style = LabelTextStyle,
            )
          }
        }
      }
    }
    // Drawn after the card so the dialog sits on top of it. Dismissing the dialog clears the flag
    // and removes it.
    if (imageLoadFailed.value) {
      val infoText = stringResource(2131689499)
      InfoDialog({ imageLoadFailed.value = false }) {
        Text(infoText, color = next.textMuted, style = SmallTextStyle)
      }
    }
}

// Calls the ads service with the impression token; false on any failure except cancellation.
internal suspend fun reportImpression(
  rpc: RpcClient,
  impressionId: String,
  impressionToken: String,
): Boolean = try {
  // The second parameter holds the RPC method name, not an impression id. Callers pass
  // RecordImpression or HideImpression, giving paths such as
  // /lima.ads.v1.AdsPublicService/RecordImpression.
  rpc.callWithRetry("/lima.ads.v1.AdsPublicService/$impressionId", JSONObject().put("impressionToken", impressionToken))
  true
} catch (e: CancellationException) {
  // Cancellation is rethrown so a cancelled coroutine still stops. The LaunchedEffect caller then
  // never marks the id as reported.
  throw e
} catch (_: Exception) {
  // Any other exception becomes false, which leaves the id out of reportedImpressionIds, so a
  // later card showing it tries the report again.
  false
}

/** The impressions hidden in this run, under the name DeferredAction mode 0 marks them by. */
internal object HandledIds { val ids get() = seenImpressionIds }

/** Reports an ad hidden (HideImpression), as DeferredAction mode 0 launches it. */
internal suspend fun AdHideRequest(rpc: RpcClient, impressionToken: String) = reportImpression(rpc, "HideImpression", impressionToken)
