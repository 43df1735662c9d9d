/*
 * Builds a ContentRenderer lambda that, each time it runs, reads the caller's state holders and
 * picks one of three bodies: a load-failure message, the parsed document view, or a loading row.
 * The parsed view splits on parseState into a failure panel with a retry, or a page viewer that
 * may add an OCR panel above it. Both buttons call reparseDocument with the same holders,
 * differing only in useOcr. Paging writes only documentPreviewPage; page text and page count come
 * from documentPagePayload, which this code never writes. Any fileError text is appended after
 * every body.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.lima.theme.ButtonVariant as ButtonKind
import app.lima.theme.ButtonSize
import app.lima.theme.AppTypography
import app.lima.theme.LimaColors as AppTheme
import app.ui.helpers.AuthButton
import app.chat.DocumentParseSupport.parseStates as pendingParseStates
import com.bumptech.glide.d_2.h0 as localizeDigits
import app.media2.RpcClient
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

/**
 * Content of a [LimaDialog] showing a document's parse state: the failure reason with a retry,
 * the OCR option for scanned files, and the extracted text page by page.
 */
fun documentPreviewContent(
    theme: AppTheme,
    parseState: String,
    documentJson: MutableState<JSONObject?>,
    documentLoadFinished: MutableState<Boolean>,
    outboundActionLoading: MutableState<Boolean>,
    fileError: MutableState<String?>,
    coroutineScope: CoroutineScope,
    rpc: RpcClient,
    ownerUid: String,
    reparseState: MutableIntState,
    documentPreviewPage: MutableIntState,
    documentPagePayload: MutableState<JSONObject?>,
): ContentRenderer = {
  val docTitle = documentJson.value?.optString("filename")?.takeIf { it.isNotBlank() } ?: "سند"
  Text(docTitle, style = AppTypography.title)
  val doc = documentJson.value
  if (documentLoadFinished.value && doc == null) {
    // Shown only when loading has finished and no document arrived; a null document before loading
    // finishes falls through to the loading row instead.
    Text("این سند خوانده نشد.", color = theme.error, style = AppTypography.body)
  } else if (doc != null && parseState !in pendingParseStates) {
    // Reached only with a loaded document whose parseState is outside pendingParseStates, so a
    // pending state shows the loading row even when the document is present.
    when (parseState) {
      "DOCUMENT_PARSE_STATE_FAILED" -> {
        Column(
          modifier =
            Modifier.fillMaxWidth()
              .clip(RoundedCornerShape(12.dp))
              .background(theme.error.copy(alpha = 0.1f))
              .padding(12.dp),
          verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
          // optString yields an empty string when errorCode is absent, which lands in the else
          // branch and shows the generic failure message.
          val code = doc.optString("errorCode")
          // STORE_FAILED and STORAGE_FAILED share one message; any unlisted code gets the generic
          // text.
          val msg =
            when (code) {
              "TIMEOUT" -> "خواندن این فایل بیش از حد طول کشید."
              "PARSE_INTERRUPTED" -> "خواندن این فایل چند بار نیمه‌کاره ماند. دوباره امتحان کنید."
              "EXTRACT_EMPTY" -> "از این فایل متنی خوانده نشد. اگر تصویری یا اسکن‌شده است، خواندن با OCR را امتحان کنید."
              "EXTRACT_TOO_LARGE" -> "این فایل برای خواندن بیش از حد بزرگ است. آن را به چند فایل کوچک‌تر تقسیم کنید."
              "STORE_FAILED", "STORAGE_FAILED" -> "فایل ذخیره نشد. دوباره بارگذاری کنید."
              "UNSUPPORTED_FORMAT" -> "این قالب فایل پشتیبانی نمی‌شود."
              else -> "خواندن این فایل انجام نشد."
            }
          Text(msg, color = theme.error, style = AppTypography.body)
          // The retry reparses without OCR and is disabled whenever outboundActionLoading is true.
          AuthButton(
            label = "تلاش دوباره",
            kind = ButtonKind.Outline,
            size = ButtonSize.Sm,
            enabled = !outboundActionLoading.value,
            onClick = {
              reparseDocument(
                coroutineScope, outboundActionLoading, fileError, rpc, ownerUid, reparseState, useOcr = false
              )
            }
          )
        }
      }
      else -> {
        // Every non-failed state lands here; a missing extractQuality reads as an empty string, so
        // the OCR panel stays hidden.
        val eq = doc.optString("extractQuality")
        // The OCR panel is drawn above the page viewer, not instead of it, so the viewer still
        // appears for documents with no extracted text.
        if (eq == "EXTRACT_QUALITY_NONE") {
          Column(
            modifier =
              Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(theme.surfaceMuted)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
          ) {
            Text(
              "این فایل به‌نظر اسکن‌شده است و متنی از آن خوانده نشد؛ پاسخ‌ها نمی‌توانند به آن ارجاع بدهند.",
              style = AppTypography.body
            )
            // Same call as the failure retry, but with useOcr set to true.
            AuthButton(
              label = "خواندن با OCR",
              kind = ButtonKind.Outline,
              size = ButtonSize.Sm,
              enabled = !outboundActionLoading.value,
              onClick = {
                reparseDocument(
                  coroutineScope, outboundActionLoading, fileError, rpc, ownerUid, reparseState, useOcr = true
                )
              }
            )
            Text(
              "OCR متن را از تصویر بیرون می‌کشد؛ ممکن است کند و کم‌دقت باشد.",
              color = theme.secondary,
              style = AppTypography.caption
            )
          }
        }
        // Read once per render and shared by the page label and both paging buttons, so they
        // always agree on the current page.
        val pageNo = documentPreviewPage.intValue
        Text("متن سند — صفحهٔ ".plus(localizeDigits(pageNo)), style = AppTypography.label)
        Column(
          modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp).verticalScroll(rememberScrollState())
        ) {
          // A null payload and an empty text field both fall back to the no-text message.
          val dp = documentPagePayload.value
          val pageText =
            dp?.optString("text")?.takeIf { it.isNotEmpty() }
              ?: "متنی در این صفحه استخراج نشده است."
          Text(pageText, style = AppTypography.body)
        }
        Row(
          modifier = Modifier.fillMaxWidth(),
          horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)
        ) {
          // Enabled only above page 1, so this button can never move the page below 1.
          AuthButton(
            label = "صفحهٔ قبلی",
            kind = ButtonKind.Outline,
            size = ButtonSize.Sm,
            enabled = pageNo > 1,
            onClick = { documentPreviewPage.intValue -= 1 }
          )
          // A null payload or a missing totalPages gives 0, which disables Next; for example, page
          // 3 of 5 enables it, while page 5 of 5 does not.
          val total = documentPagePayload.value?.optInt("totalPages") ?: 0
          AuthButton(
            label = "صفحهٔ بعدی",
            kind = ButtonKind.Outline,
            size = ButtonSize.Sm,
            enabled = pageNo < total,
            onClick = { documentPreviewPage.intValue += 1 }
          )
        }
      }
    }
  } else {
    // Covers a null document while loading is unfinished, and a loaded document whose parseState
    // is still pending.
    Row(
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      LoadingSpinner()
      Text("در حال خواندن…", style = AppTypography.body)
    }
  }
  fileError.value?.let { Text(it, color = theme.error, style = AppTypography.body) }
}
