/*
 * Gathers, in one companion object, Jetpack Compose screens for support tickets and shared
 * assistants, plus small helpers: id-based list merging, timestamp parsing, index and array
 * utilities, rounding, theme lookups, emoji metadata reading and semantics-tree searches.
 * TicketDetailScreen keeps the ticket state as MutableState values: the loaded detail, load and
 * action errors, a shared busy flag and the draft. It passes them to the loading, sending, rating,
 * reopening and closing actions. sendMessageIfIdle sets the busy flag before it launches a
 * request, and buttons read the flag through isBusy to disable themselves. The file-level
 * suppressions and opt-ins give access to internal and experimental Compose node APIs such as
 * LayoutNode chains and ScrollCaptureCandidate.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(ExperimentalLayoutApi::class, ExperimentalComposeUiApi::class)

package app.support.ui

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.util.TypedValue
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.helpers.composeIn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.scrollcapture.ScrollCaptureCandidate
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.emoji2.text.flatbuffer.MetadataList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.media2.LocalApiClient as LocalSupportApi
import app.media2.RpcClient as SupportApi
import app.assistant.assistantAvatar as AssistantAvatar
import app.lima.theme.AppTextField
import app.support.attachments.AttachmentList
import app.support.attachments.AttachmentPreview
import app.support.attachments.rememberAttachmentLauncher
import app.support.attachments.rememberAttachmentPicker
import app.content.AppIcons
import app.lima.theme.AppButton
import app.lima.theme.AppDialog
import app.lima.theme.AppDivider
import app.lima.theme.AppTextButton
import app.lima.theme.ButtonSize
import app.lima.theme.ButtonVariant
import app.lima.theme.ConfirmDialog
import app.lima.theme.ErrorState
import app.lima.theme.MarkdownText
import app.lima.theme.Spinner
import app.session.SiteStatus as ServiceStatus
import app.lima.theme.AppTypography
import app.lima.theme.LoadingIcon
import app.lima.theme.LocalLimaColors as LocalAppColors
import app.lima.theme.DateFormatter as PersianFormat
import app.support.AuthorKind as MessageAuthor
import app.support.Ticket
import app.support.TicketThread as TicketDetail
import app.support.TicketMessage
import app.support.TicketStatus
import app.support.fa
import app.support.errorMessage
import app.support.parseTicketDetails
import app.support.departmentNameLoader
import app.support.attachmentDialogContent
import app.support.ConversationContent
import app.support.TicketScreenContent
import app.support.TicketSendAction
import app.support.RateTicketHandler
import app.support.TicketFetchAction
import app.support.lifecycleStateCollector
import app.support.SupportDepartmentsContent
import app.media.ReopenTicketAction
import app.media.InvoiceSectionLambda
import app.billing.InvoiceLoader
import app.chat.ComposeLambda
import app.auth.CaptchaViewFactory
import app.assistant.LoadSharedAssistant
import coil.ImageLoader
import app.lima.theme.IconBadge
import app.lima.theme.PageHeader
import dagger.hilt.EntryPoints
import java.io.IOException
import java.nio.ByteOrder
import java.nio.MappedByteBuffer
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

abstract class SupportScreens {

    companion object {
        /**
         * Shared by every call to setSuppressLayout, not kept per view. It starts true and is
         * cleared the first time the reflective-free call throws NoSuchMethodError below API 29,
         * after which those devices never try again for the life of the process.
         */
        var suppressLayoutAvailable = true

        /**
         * Splices a freshly fetched page onto the current list. If the page's first id already
         * appears in current at index k, the result is current[0..k) followed by the whole page,
         * and currentToken is kept; otherwise the page replaces the list and s becomes the token.
         * Example: current ids [a,b,c] with page [b,x] gives [a,b,x] and currentToken; page [y,z]
         * gives [y,z] and s. An empty page returns an empty list with s.
         */
        fun applyPageUpdate(current: List<JSONObject>, currentToken: String, list: List<JSONObject>, s: String?): Pair<List<JSONObject>, String?> {
            val first = list.firstOrNull()
            if (first != null) {
                val firstId = first.optString("id")
                if (firstId != null) {
                    // Ids are compared as strings; with JSONObject.optString a missing id reads as
                    // an empty string, so an id-less page head matches the first id-less item in
                    // current.
                    val overlapIdx = current.indexOfFirst { it.optString("id") == firstId }
                    return if (overlapIdx >= 0) {
                        // subList(0, overlapIdx) drops the overlapping item itself and everything
                        // after it, because the page brings its own copy of that item first.
                        Pair(current.subList(0, overlapIdx) + list, currentToken)
                    } else {
                        Pair(list, s)
                    }
                }
            }
            return Pair(list, s)
        }

        /**
         * Puts items whose id is not yet in current in front of current, in their page order, and
         * leaves current untouched at the end. Example: list ids [n,a] with current [a,b] gives
         * [n,a,b].
         */
        fun mergeNewItems(list: List<JSONObject>, current: List<JSONObject>): List<JSONObject> {
            val existingIds = current.map { it.optString("id") }.toSet()
            // Only ids from current are checked, so duplicate ids inside list itself both survive;
            // a set keeps the lookup constant time per item.
            val newOnes = list.filter { it.optString("id") !in existingIds }
            return newOnes + current
        }

        /** Creation time in microseconds since the epoch; unparsable or missing values sort last. */
        fun parseCreatedAt(json: JSONObject): Long {
            val ts = json.optString("createdAt")
            // optString yields an empty string both for a missing key and for an empty value, so
            // either case sorts last.
            if (ts.isEmpty()) return Long.MAX_VALUE
            // Instant.parse accepts only ISO-8601 instant text and throws otherwise; runCatching
            // turns that failure into the same MAX_VALUE used for missing values.
            return runCatching {
                val instant = Instant.parse(ts)
                // Seconds are scaled by one million and the nanosecond part is truncated to
                // microseconds: 2 seconds plus 1,500,999 ns gives 2,000,000 + 1,500 = 2,001,500.
                instant.epochSecond * 1_000_000 + instant.nano / 1000
            }.getOrDefault(Long.MAX_VALUE)
        }

        /**
         * Element index check: valid range is 0 until size, so index 3 with size 3 throws, and any
         * index with size 0 throws.
         */
        fun checkIndex(index: Int, size: Int) {
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Insertion position check: size itself is allowed, so index 3 with size 3 passes while 4
         * throws.
         */
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException("index: $index, size: $size")
            }
        }

        /**
         * Bounds are checked before order, so from 5, to 6, size 4 raises
         * IndexOutOfBoundsException, while from 3, to 2, size 4 raises IllegalArgumentException.
         * An empty range (from == to) passes.
         */
        fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
            if (fromIndex < 0 || toIndex > size) {
                throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
            }
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
            }
        }

        /**
         * Returns a new array two longer with key at index and value at index + 1; elements from
         * index onward shift right by two. index must lie in 0..size, or the copy reads past the
         * source. Example: [k1,v1] with index 0 gives [key,value,k1,v1]. The source array is not
         * changed.
         */
        fun insertPair(keyValues: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> =
            Array(keyValues.size + 2) { i ->
                when {
                    i < index -> keyValues[i]
                    i == index -> key
                    i == index + 1 -> value
                    else -> keyValues[i - 2]
                }
            }

        /**
         * New array two shorter without the elements at index and index + 1: [a,b,c,d] with index
         * 2 gives [a,b], and index 0 gives [c,d]. An array shorter than two makes a negative size
         * and fails.
         */
        fun removePair(index: Int, keyValues: Array<Any?>): Array<Any?> =
            Array(keyValues.size - 2) { i ->
                if (i < index) keyValues[i] else keyValues[i + 2]
            }

        /**
         * New array one shorter without the element at index: [a,b,c] with index 1 gives [a,c].
         * The source array is not changed.
         */
        fun removeAt(index: Int, objects: Array<Any?>): Array<Any?> =
            Array(objects.size - 1) { i ->
                if (i < index) objects[i] else objects[i + 1]
            }

        /**
         * Reading busy.value inside composition subscribes the caller, so every button that calls
         * this recomposes when an action starts or finishes.
         */
        fun isBusy(busy: MutableState<Boolean>): Boolean = busy.value

        /**
         * Resets the shared busy flag so that sendMessageIfIdle will accept the next request.
         */
        fun clearBusy(busy: MutableState<Boolean>) {
            busy.value = false
        }

        /**
         * Builds a new ImageLoader with default settings on each call; nothing is reused between
         * calls, so a caller that wants one shared loader must keep the result itself.
         */
        fun createChatCache(context: Context): ImageLoader = ImageLoader.Builder(context).build()

        /**
         * Creates a fresh font family resolver for the given context on every call.
         */
        fun createFontResolver(context: Context): FontFamily.Resolver = createFontFamilyResolver(context)

        /**
         * Finds the Application behind a context and hands it to Hilt's EntryPoints.get. It tries
         * applicationContext first, then unwraps ContextWrapper.baseContext links until one is an
         * Application. A chain that reaches a non-wrapper without finding one throws
         * IllegalStateException naming the starting context.
         */
        fun <T> entryPointFromApplication(context: Context, entryPoint: Class<T>): T {
            val applicationContext = context.applicationContext
            val application: Application
            if (applicationContext is Application) {
                application = applicationContext
            } else {
                var unwrapped: Context? = applicationContext
                // The loop body runs before the test, so the first step checks that
                // applicationContext (already known not to be an Application) can be unwrapped at
                // all.
                do {
                    if (unwrapped !is ContextWrapper) {
                        throw IllegalStateException(
                            "Could not find an Application in the given context: $applicationContext"
                        )
                    }
                    unwrapped = unwrapped.baseContext
                } while (unwrapped !is Application)
                application = unwrapped
            }
            return EntryPoints.get(application, entryPoint)
        }

        /** Reads the emoji metadata table from an OpenType font file. */
        fun readEmojiMetadata(buffer: MappedByteBuffer): MetadataList {
            // duplicate shares the bytes but has its own position and byte order, so all the
            // seeking below leaves the caller's buffer position unchanged.
            val buf = buffer.duplicate()
            // OpenType fields are stored big-endian.
            buf.order(ByteOrder.BIG_ENDIAN)
            // skip the sfnt version
            buf.position(buf.position() + 4)
            // The table count is an unsigned 16-bit field; masking with 0xffff keeps counts above
            // 32767 from turning negative. A count above 100 is rejected as unreadable.
            val tableCount = buf.short.toInt() and 0xffff
            if (tableCount > 100) {
                throw IOException("Cannot read metadata.")
            }
            // skip searchRange, entrySelector and rangeShift
            buf.position(buf.position() + 6)
            var metaOffset = -1L
            // Each table record takes 16 bytes: the tag, four skipped bytes, the offset read as
            // unsigned 32-bit, then four more skipped bytes. The loop stops at the first matching
            // tag.
            for (i in 0 until tableCount) {
                val tag = buf.int
                buf.position(buf.position() + 4)
                val offset = buf.int.toLong() and 0xffffffffL
                buf.position(buf.position() + 4)
                // 'meta' table
                if (1835365473 == tag) {
                    metaOffset = offset
                    break
                }
            }
            // metaOffset stays -1 when no table matched, which falls through to the exception at
            // the end.
            if (metaOffset != -1L) {
                // position() cancels out, so this simply moves to metaOffset measured from the
                // start of the buffer.
                buf.position(buf.position() + (metaOffset - buf.position()).toInt())
                // Skips the 12 bytes of the meta table header that come before the 32-bit count of
                // data maps.
                buf.position(buf.position() + 12)
                val mapCount = buf.int.toLong() and 0xffffffffL
                var i = 0
                // Each data map record is 12 bytes: tag, offset relative to the meta table, and a
                // third field read only to advance the position.
                while (i < mapCount) {
                    val tag = buf.int
                    val dataOffset = buf.int.toLong() and 0xffffffffL
                    buf.int
                    // 'Emji' or 'emji' data map
                    if (1164798569 == tag || 1701669481 == tag) {
                        // Map offsets are relative to the meta table, so metaOffset is added to
                        // reach the absolute position from which the flatbuffer root is read.
                        buf.position((dataOffset + metaOffset).toInt())
                        return MetadataList.getRootAsMetadataList(buf)
                    }
                    i++
                }
            }
            // Reached when no meta table exists, or when none of its data maps carries one of the
            // two accepted tags.
            throw IOException("Cannot read metadata.")
        }

        /**
         * Math.round on Float rounds half up, so 1.5 becomes 2 and -1.5 becomes -1; a NaN edge
         * becomes 0.
         */
        fun toIntRect(rect: Rect) = IntRect(
            Math.round(rect.left),
            Math.round(rect.top),
            Math.round(rect.right),
            Math.round(rect.bottom)
        )

        /** First semantics modifier of the node chain that merges its descendants. */
        private fun findLayoutModifierNode(layoutNode: LayoutNode): SemanticsModifierNode? {
            // Walks the modifier node chain from head to tail. For each node whose kind set
            // includes semantics, a depth-first search covers that node and its delegates before
            // moving on to the next node in the chain.
            var node: Modifier.Node? = layoutNode.nodes.head
            var found: Modifier.Node? = null
            // 8 is the semantics node kind mask
            if (layoutNode.nodes.head.aggregateChildKindSet and 8 != 0) {
                // aggregateChildKindSet on the head covers the whole chain, so a chain without any
                // semantics node skips the search and returns null.
                search@ while (node != null) {
                    if (node.kindSet and 8 != 0) {
                        var current: Modifier.Node? = node
                        // The stack is created only when a delegating node has two or more
                        // semantics delegates; with a single delegate the search just follows
                        // current.
                        var stack: MutableVector<Modifier.Node>? = null
                        while (current != null) {
                            val candidate: Modifier.Node = current
                            if (candidate is SemanticsModifierNode) {
                                // A semantics node that does not merge its descendants ends this
                                // branch; the search resumes with pending delegates and then with
                                // later chain nodes.
                                if (candidate.shouldMergeDescendantSemantics) {
                                    found = candidate
                                    break@search
                                }
                            } else if (candidate.kindSet and 8 != 0 && candidate is DelegatingNode) {
                                var delegate = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and 8 != 0) {
                                        // The first semantics delegate becomes the next node to
                                        // visit. When a second one turns up, the first is moved
                                        // onto the stack as well, so from then on all siblings are
                                        // taken from the stack in last-in order.
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            val pending = stack
                                                ?: MutableVector(arrayOfNulls<Modifier.Node>(16), 0).also { stack = it }
                                            val held = current
                                            if (held != null) {
                                                pending.add(held)
                                                current = null
                                            }
                                            pending.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                // With exactly one semantics delegate, current already points at
                                // it, so the pop below is skipped; with none, the search falls
                                // through to the pop.
                                if (count == 1) continue
                            }
                            // Takes the next pending node, or ends this node's search when the
                            // stack is empty or was never created.
                            current = stack?.let { if (it.isEmpty()) null else it.removeAt(it.size - 1) }
                        }
                    }
                    // Stops once no later node in the chain carries semantics.
                    if (node.aggregateChildKindSet and 8 == 0) break
                    node = node.child
                }
            }
            // Null when the chain has no semantics node that merges descendants.
            return found as SemanticsModifierNode?
        }

        /**
         * Same traversal as findLayoutModifierNode, except that the first semantics modifier found
         * ends the search whether or not it merges descendants, and the result is wrapped in a
         * SemanticsNode.
         */
        private fun findSemanticsNode(layoutNode: LayoutNode, mergingEnabled: Boolean): SemanticsNode {
            var node: Modifier.Node? = layoutNode.nodes.head
            var found: Modifier.Node? = null
            // 8 is the semantics node kind mask
            if (layoutNode.nodes.head.aggregateChildKindSet and 8 != 0) {
                search@ while (node != null) {
                    if (node.kindSet and 8 != 0) {
                        var current: Modifier.Node? = node
                        var stack: MutableVector<Modifier.Node>? = null
                        while (current != null) {
                            val candidate: Modifier.Node = current
                            if (candidate is SemanticsModifierNode) {
                                found = candidate
                                break@search
                            }
                            if (candidate.kindSet and 8 != 0 && candidate is DelegatingNode) {
                                var delegate = candidate.delegate
                                var count = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and 8 != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            val pending = stack
                                                ?: MutableVector(arrayOfNulls<Modifier.Node>(16), 0).also { stack = it }
                                            val held = current
                                            if (held != null) {
                                                pending.add(held)
                                                current = null
                                            }
                                            pending.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) continue
                            }
                            current = stack?.let { if (it.isEmpty()) null else it.removeAt(it.size - 1) }
                        }
                    }
                    if (node.aggregateChildKindSet and 8 == 0) break
                    node = node.child
                }
            }
            // Both non-null assertions throw NullPointerException when the layout node carries no
            // semantics modifier or has no collapsed semantics, so callers may pass only nodes
            // that have semantics.
            val semanticsModifier = (found as SemanticsModifierNode?)!!
            return SemanticsNode(semanticsModifier.node, mergingEnabled, layoutNode, layoutNode.collapsedSemantics!!)
        }

        /**
         * From API 29 suppressLayout is public and is called directly. Below that, the call is
         * tried only while suppressLayoutAvailable holds; a NoSuchMethodError clears the flag, and
         * every later call on such a device does nothing.
         */
        fun setSuppressLayout(group: ViewGroup, suppress: Boolean) {
            if (Build.VERSION.SDK_INT >= 29) {
                group.suppressLayout(suppress)
            } else if (suppressLayoutAvailable) {
                try {
                    group.suppressLayout(suppress)
                } catch (unused: NoSuchMethodError) {
                    suppressLayoutAvailable = false
                }
            }
        }

        /**
         * Inclusive on all four edges, so a point on the right or bottom edge counts as inside;
         * NaN coordinates fail every comparison and give false.
         */
        fun rectContains(rect: Rect, x: Float, y: Float) =
            x <= rect.right && rect.left <= x && y <= rect.bottom && rect.top <= y

        /** Reads the bits of [value] as an unsigned number. */
        fun packedLongToDouble(value: Long) =
            (value ushr 11).toDouble() * 2048 + (value and 0x7ffL)

        /**
         * NaN is rejected rather than becoming 0 as Math.round would return; other values round
         * half up, so 2.5f gives 3 and -2.5f gives -2.
         */
        fun roundFloatChecked(value: Float) =
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            else Math.round(value)

        /**
         * Values outside the Int range clamp to its ends before rounding, so 3e9 gives
         * Int.MAX_VALUE and negative infinity gives Int.MIN_VALUE. In range, Math.round returns a
         * Long that fits and is narrowed: 2.5 gives 3.
         */
        fun roundToIntSafe(value: Double): Int =
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            else if (value > Int.MAX_VALUE) Int.MAX_VALUE
            else if (value < Int.MIN_VALUE) Int.MIN_VALUE
            else Math.round(value).toInt()

        /**
         * Math.round already clamps infinities and huge values to the Long bounds, so only NaN
         * needs the explicit check.
         */
        fun roundToLongChecked(value: Double): Long =
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            else Math.round(value)

        fun intsEqual(a: Int, b: Int) = a == b

        /**
         * Maps the codes 1, 2 and 3 to names; every other value, including 0 and negatives, yields
         * Invalid.
         */
        fun overflowName(overflow: Int) = when {
            intsEqual(overflow, 1) -> "Clip"
            intsEqual(overflow, 2) -> "Ellipsis"
            intsEqual(overflow, 3) -> "Visible"
            else -> "Invalid"
        }

        /**
         * Shifts first, then keeps the low five bits, giving 0..31: 108 (binary 1101100) with
         * shift 2 gives 27. shr is arithmetic, so a negative value shifted far yields 31.
         */
        fun extractFiveBits(value: Int, shift: Int) = value shr shift and 0x1F

        /** Formats a value given in tenths, e.g. 45 becomes "۴٫۵". */
        fun formatSignedLong(value: Long): String {
            // Whole part and tenths both come from the absolute value, so the sign is printed
            // once, as the U+2212 minus, in front: -45 gives the minus, then the grouped whole 4,
            // then the tenths.
            val whole = PersianFormat.formatGrouped(Math.abs(value) / 10)
            val tenths = Math.abs(value) % 10
            // A zero tenths digit is dropped along with the separator, so 40 prints only the whole
            // part.
            return (if (value < 0L) "\u2212" else "") + whole +
                (if (tenths > 0L) "\u066b" + PersianFormat.toPersianDigits(tenths.toString()) else "")
        }

        fun resolveThemeAttribute(context: Context, attr: Int): TypedValue? {
            val result = TypedValue()
            // With resolveRefs true, theme references are followed to the final value; a false
            // result, meaning the theme lacks the attribute, becomes null.
            val succeeded = context.theme.resolveAttribute(attr, result, true)
            return if (succeeded) result else null
        }

        /**
         * For components that cannot work without the attribute: a missing value throws
         * IllegalArgumentException naming the component and the attribute's resource name.
         */
        fun requireThemeAttribute(attr: Int, context: Context, componentName: String) =
            resolveThemeAttribute(context, attr) ?: run {
                throw IllegalArgumentException(String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName, context.getResources().getResourceName(attr)
                ))
            }

        /**
         * Exactly 1 returns the same modifier, so no alpha layer is added for fully opaque
         * content.
         */
        fun applyAlpha(modifier: Modifier, alpha: Float) =
            if (alpha == 1.0f) modifier else modifier.alpha(alpha)

        /**
         * Looks for link annotations over the full text range.
         */
        fun hasLinkSpan(annotatedString: AnnotatedString): Boolean =
            annotatedString.hasLinkAnnotations(0, annotatedString.text.length)

        /**
         * True only when all eight radius components, the x and y of every corner, equal the
         * top-left x exactly (float equality). Uniform circular corners pass; a top-left corner of
         * 8 by 4 fails at the first check.
         */
        fun hasEqualCornerRadii(shape: RoundRect): Boolean {
            val topLeft = shape.topLeftCornerRadius
            val ourCorner = topLeft.x
            if (ourCorner != topLeft.y) return false
            if (ourCorner != shape.topRightCornerRadius.x || ourCorner != shape.topRightCornerRadius.y) return false
            if (ourCorner != shape.bottomRightCornerRadius.x || ourCorner != shape.bottomRightCornerRadius.y) return false
            if (ourCorner != shape.bottomLeftCornerRadius.x ||
                ourCorner != shape.bottomLeftCornerRadius.y) {
                return false
            }
            return true
        }

        /** Walks the semantics tree and reports every visible, vertically scrollable node. */
        private fun collectClickableNodes(semanticsNode: SemanticsNode, depth: Int, onCandidate: (ScrollCaptureCandidate) -> Unit) {
            // An explicit stack handles siblings without recursion; only a scrollable node causes
            // a recursive call, with the depth raised by one.
            val stack = MutableVector(arrayOfNulls<SemanticsNode>(16), 0)
            var nodes: List<SemanticsNode> = semanticsNode.getChildren(false, false, false)
            while (true) {
                // Each pass pushes the newest batch of children on top of what is still pending,
                // so the walk is depth first.
                stack.addAll(stack.size, nodes)
                var pushedChildren = false
                while (stack.isNotEmpty()) {
                    val current = stack.removeAt(stack.size - 1)
                    val coordinator = current.findCoordinatorToGetBounds()
                    // Transparent, invisible or disabled nodes are skipped together with their
                    // whole subtree, because their children are never pushed.
                    if (coordinator != null && coordinator.isTransparent()) continue
                    val config = current.unmergedConfig
                    if (SemanticsProperties.InvisibleToUser in config || SemanticsProperties.Disabled in config) continue
                    // A node without a coordinator gets past the transparency check above but then
                    // raises IllegalStateException here.
                    val nodeCoordinator = current.findCoordinatorToGetBounds()
                        ?: error("Expected semantics node to have a coordinator.")
                    val bounds = toIntRect(nodeCoordinator.boundsInRoot())
                    // Bounds with zero or negative width or height are skipped with their subtree.
                    if (bounds.left >= bounds.right || bounds.top >= bounds.bottom) continue
                    val scrollByOffset = config.getOrNull(SemanticsActions.ScrollByOffset)
                    val verticalRange = config.getOrNull(SemanticsProperties.VerticalScrollAxisRange)
                    // A node counts only when it can scroll by offset and its vertical range has a
                    // positive maximum, i.e. there is room to scroll. It is reported with depth +
                    // 1, and its subtree is searched by the recursive call, so its children are
                    // not pushed here.
                    if (scrollByOffset != null && verticalRange != null && verticalRange.maxValue() > 0.0f) {
                        val childDepth = depth + 1
                        onCandidate(ScrollCaptureCandidate(current, childDepth, bounds, nodeCoordinator))
                        collectClickableNodes(current, childDepth, onCandidate)
                        continue
                    }
                    // A visible node that does not scroll hands its children to the outer loop;
                    // nodes still on the stack stay there and are visited after those children.
                    nodes = current.getChildren(false, false, false)
                    pushedChildren = true
                    break
                }
                // The walk ends when the stack drains without any node having pushed children.
                if (!pushedChildren) return
            }
        }

        /**
         * Stateless indicator: its look depends only on the theme colors and the modifier it
         * receives.
         */
        @Composable
        fun TypingIndicator(modifier: Modifier) {
            val colors = LocalAppColors.current
            Row(
                modifier = modifier
                    .clip(RoundedCornerShape(16.dp))
                    .background(colors.primaryContainer.copy(alpha = 0.35f))
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spinner(size = 16.dp, color = colors.primary)
                Text(
                    "دستیار هوشمند در حال نوشتن پاسخ است…",
                    color = colors.primary,
                    style = AppTypography.body
                )
            }
        }

        @Composable
        fun EmbeddedWebView(url: String?, onToken: (String) -> Unit, modifier: Modifier, onClose: () -> Unit) {
            val isDark = LocalAppColors.current.isDark
            // rememberUpdatedState lets the view the factory creates once always call the latest
            // onToken and onClose without being recreated.
            val currentOnToken = rememberUpdatedState(onToken)
            val currentOnClose = rememberUpdatedState(onClose)
            // Keying on url and dark mode discards the old view and its remembered state whenever
            // either changes, so the factory builds a new view.
            key(url, isDark) {
                // A new AtomicBoolean per keyed block; the effect below sets it to false when the
                // block leaves composition, including on a key change.
                val firstLoad = remember { AtomicBoolean(true) }
                DisposableEffect(Unit) {
                    onDispose { firstLoad.set(false) }
                }
                // A null url reaches the factory as an empty string.
                AndroidView(
                    factory = { context ->
                        CaptchaViewFactory(isDark, url.orEmpty(), firstLoad, currentOnToken, currentOnClose)(context)
                    },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        }

        /**
         * reopenable chooses between two buttons: reopen, which is disabled and shows a spinner
         * while busy, or start a new ticket, which ignores busy.
         */
        @Composable
        fun TicketClosedNotice(reopenable: Boolean, busy: Boolean, onReopen: () -> Unit, onNew: () -> Unit) {
            val colors = LocalAppColors.current
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(colors.surfaceVariant)
                    .padding(horizontal = 12.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(AppIcons.Lock, null, Modifier.size(16.dp), tint = colors.textMuted)
                Text(
                    if (reopenable) "این تیکت بسته است. برای ادامه، آن را دوباره باز کنید."
                    else "این تیکت بسته است و دیگر باز نمی\u200cشود.",
                    Modifier.weight(1f),
                    color = colors.textMuted,
                    style = AppTypography.body
                )
                if (reopenable) {
                    AppButton(
                        onClick = onReopen,
                        text = "بازگشایی",
                        size = ButtonSize.Sm,
                        enabled = !busy,
                        loading = busy,
                        icon = AppIcons.Refresh
                    )
                } else {
                    AppButton(
                        onClick = onNew,
                        text = "تیکت تازه",
                        size = ButtonSize.Sm,
                        icon = AppIcons.Add
                    )
                }
            }
        }

        @Composable
        fun ComposeHostView(
            onDismissRequest: () -> Unit,
            properties: DialogProperties,
            content: @Composable () -> Unit
        ) {
            // Plain pass-through to Dialog with the same arguments.
            Dialog(onDismissRequest, properties, content)
        }

        /**
         * Fetches an invoice by paymentId and shows it in a dialog. payment and error start null,
         * and the content gets attempt together with both states.
         */
        @JvmStatic
        @Composable
        fun PaymentDialog(api: SupportApi, paymentId: String, onDismiss: () -> Unit) {
            val payment = remember { mutableStateOf<JSONObject?>(null) }
            val error = remember { mutableStateOf<String?>(null) }
            val attempt = remember { mutableIntStateOf(0) }
            // Keyed on attempt, so a bump from the content cancels any running effect and starts
            // another; a new paymentId does the same.
            LaunchedEffect(paymentId, attempt.intValue) {
                InvoiceLoader(api, paymentId, error, payment)
            }
            val colors = LocalAppColors.current
            AppDialog(onDismissRequest = onDismiss) {
                with(InvoiceSectionLambda(payment, error, attempt, colors, onDismiss)) { Content() }
            }
        }

        /**
         * Full-screen notice for a service status, scrolled and centered, with a single retry
         * callback.
         */
        @Composable
        fun StatusRetryCard(status: ServiceStatus, onRetry: () -> Unit) {
            val colors = LocalAppColors.current
            Box(
                Modifier
                    .fillMaxSize()
                    .background(colors.background)
                    .systemBarsPadding()
            ) {
                // verticalScroll keeps everything reachable on short screens, while spacedBy with
                // CenterVertically centers the content when it fits.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = 16.dp, vertical = 48.dp),
                    verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Box(
                        Modifier
                            .size(192.dp)
                            .clip(CircleShape)
                            .background(colors.surfaceVariant),
                        contentAlignment = Alignment.Center
                    ) {
                        LoadingIcon(80)
                        Box(
                            Modifier
                                .align(Alignment.BottomStart)
                                .padding(start = 30.dp, bottom = 26.dp)
                                .size(48.dp)
                                .clip(CircleShape)
                                .background(colors.primary),
                            contentAlignment = Alignment.Center
                        ) {
                            // Only the exact state string updating selects a different icon; any
                            // other state shows the offline icon.
                            Icon(
                                if (status.state == "updating") AppIcons.Updating else AppIcons.Offline,
                                null,
                                Modifier.size(24.dp),
                                tint = colors.onPrimary
                            )
                        }
                    }
                    Column(
                        Modifier
                            .widthIn(max = 448.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // Each optional field is drawn only when non-empty; an empty message falls
                        // back to a fixed headline.
                        if (status.badge.isNotEmpty()) {
                            Text(status.badge, color = colors.primary, style = AppTypography.label)
                        }
                        Text(
                            if (status.message.isEmpty()) "آوانو موقتاً در دسترس نیست" else status.message,
                            style = AppTypography.headline
                        )
                        if (status.detail.isNotEmpty()) {
                            Text(status.detail, color = colors.textMuted, style = AppTypography.bodySmall)
                        }
                        if (status.note.isNotEmpty()) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Icon(AppIcons.Info, null, Modifier.size(16.dp), tint = colors.primary)
                                Text(status.note, style = AppTypography.body)
                            }
                        }
                        AppButton(onClick = onRetry, text = "تلاش دوباره", icon = AppIcons.Refresh)
                    }
                    Text(
                        "آوانو · دسترسی ساده به هوش مصنوعی",
                        color = colors.textMuted,
                        style = AppTypography.caption
                    )
                }
            }
        }

        @Composable
        fun ChatMessageItem(api: SupportApi, message: TicketMessage, modifier: Modifier, onNeedHuman: (() -> Unit)?, busy: Boolean) {
            val colors = LocalAppColors.current
            // author ordinal: 0 user, 1 and 2 assistant or agent, 3 system event
            when (message.author.ordinal) {
                // User messages align to the end edge, and the bubble appears only for a non-blank
                // body, so an attachment-only message shows just the attachment list and the time.
                0 -> {
                    Column(
                        modifier = modifier,
                        verticalArrangement = Arrangement.spacedBy(6.dp),
                        horizontalAlignment = Alignment.End
                    ) {
                        if (!message.body.isBlank()) {
                            Box(
                                Modifier
                                    .widthIn(max = 520.dp)
                                    .clip(RoundedCornerShape(22.dp))
                                    .background(colors.userBubble)
                                    .padding(horizontal = 16.dp, vertical = 8.dp)
                            ) {
                                MarkdownText(message.body)
                            }
                        }
                        AttachmentList(api, message.attachments)
                        Text(
                            "شما · " + messageTime(message.createdAt),
                            color = colors.textMuted,
                            style = AppTypography.caption
                        )
                    }
                }
                1, 2 -> {
                    // Ordinals 1 and 2 share this layout; only the author equal to
                    // MessageAuthor.AI gets the tinted background, border, badge and disclaimer
                    // line.
                    val isAi = message.author == MessageAuthor.AI
                    val shape = RoundedCornerShape(16.dp)
                    Column(
                        modifier = modifier
                            .clip(shape)
                            .background(if (isAi) colors.primaryContainer.copy(alpha = 0.35f) else colors.surface)
                            .border(1.dp, if (isAi) colors.primary.copy(alpha = 0.35f) else colors.border, shape)
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            if (isAi) {
                                IconBadge(AppIcons.Sparkle, colors.primaryContainer, colors.primary)
                            } else {
                                IconBadge(AppIcons.SupportAgent, colors.primary, colors.onPrimary)
                            }
                            Column(Modifier.weight(1f)) {
                                Text(
                                    if (isAi) "پاسخ دستیار هوشمند" else "کارشناس پشتیبانی",
                                    style = AppTypography.label
                                )
                                if (isAi) {
                                    Text(
                                        "این پاسخ را هوش مصنوعی از راهنماهای آوانو نوشته است.",
                                        color = colors.textMuted,
                                        style = AppTypography.caption
                                    )
                                }
                            }
                            Text(messageTime(message.createdAt), color = colors.textMuted, style = AppTypography.caption)
                        }
                        if (!message.body.isBlank()) {
                            MarkdownText(message.body)
                        }
                        AttachmentList(api, message.attachments)
                        // The escalation row appears only when a callback is given; busy disables
                        // its button.
                        if (onNeedHuman != null) {
                            AppDivider(color = colors.primary.copy(alpha = 0.2f))
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    "پاسخ کمکی نکرد؟",
                                    Modifier.weight(1f),
                                    color = colors.textMuted,
                                    style = AppTypography.caption
                                )
                                AppButton(
                                    onClick = onNeedHuman,
                                    text = "نیاز به کارشناس دارم",
                                    variant = ButtonVariant.Outline,
                                    size = ButtonSize.Sm,
                                    enabled = !busy,
                                    icon = AppIcons.SupportAgent
                                )
                            }
                        }
                    }
                }
                // System events render as a centered pill with the trimmed body and a faded time.
                3 -> {
                    Box(modifier, contentAlignment = Alignment.Center) {
                        Row(
                            Modifier
                                .clip(CircleShape)
                                .background(colors.surfaceVariant)
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(AppIcons.Event, null, Modifier.size(13.dp), tint = colors.textMuted)
                            Text(
                                message.body.trim(),
                                color = colors.textMuted,
                                textAlign = TextAlign.Center,
                                style = AppTypography.caption
                            )
                            Text(
                                messageTime(message.createdAt),
                                color = colors.textMuted.copy(alpha = 0.7f),
                                style = AppTypography.caption
                            )
                        }
                    }
                }
                else -> throw NoWhenBranchMatchedException()
            }
        }

        /** ChatMessageItem in the compiled form TicketMessageList calls (its composer passed by hand). */
        fun ChatMessageItem(api: SupportApi, message: TicketMessage, modifier: Modifier, onEdit: (() -> Any?)?, isGenerating: Boolean, composer: Composer) =
            composeIn(composer) { ChatMessageItem(api, message, modifier, onEdit?.let { edit -> { edit(); Unit } }, isGenerating) }

        /**
         * Summary card for a ticket's rating; both of its layouts call the same onClick.
         */
        @JvmStatic
        @Composable
        fun RatingSummary(ticket: Ticket, modifier: Modifier, onClick: () -> Unit) {
            val colors = LocalAppColors.current
            val shape = RoundedCornerShape(16.dp)
            Column(
                modifier = modifier
                    .clip(shape)
                    .background(colors.surface)
                    .border(1.dp, colors.border, shape)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // A rating of 0 counts as not yet rated and shows the prompt; any other value
                // shows the stars, the comment when not blank, and an edit link.
                if (ticket.rating == 0) {
                    Text("پاسخ\u200cگویی ما چطور بود؟", style = AppTypography.label)
                    Text(
                        "نظر شما به ما کمک می\u200cکند پشتیبانی بهتری داشته باشیم.",
                        color = colors.textMuted,
                        style = AppTypography.caption
                    )
                    AppButton(
                        onClick = onClick,
                        text = "ثبت امتیاز",
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Sm,
                        icon = AppIcons.StarOutline
                    )
                } else {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text("امتیاز شما", Modifier.weight(1f), style = AppTypography.label)
                        // No onRate is passed, so these stars are display-only, with no click
                        // handling or descriptions.
                        StarRatingBar(rating = ticket.rating, size = 18)
                    }
                    val comment = ticket.ratingComment
                    if (!comment.isBlank()) {
                        Text(comment, color = colors.textMuted, style = AppTypography.body)
                    }
                    AppTextButton("ویرایش امتیاز", onClick, style = AppTypography.caption)
                }
            }
        }

        @Composable
        fun FeedbackOptions(
            rating: Int, comment: String, busy: Boolean,
            error: String?, onDismiss: () -> Unit, onSubmit: (Int, String) -> Unit
        ) {
            // Seeded from the arguments only on first composition, so later changes to rating or
            // comment do not overwrite what the user has picked while the dialog is open.
            val selectedRating = remember { mutableIntStateOf(rating) }
            val commentText = remember { mutableStateOf(comment) }
            // Six entries, an empty one at index 0 followed by five labels, matching the 0..5
            // range a rating can hold.
            val labels = listOf("", "خیلی بد", "بد", "معمولی", "خوب", "عالی")
            AppDialog(onDismissRequest = onDismiss) {
                // The submit callback reads the two states at that moment and passes onSubmit
                // plain values; the trailing call invokes the returned composable.
                attachmentDialogContent(error, labels, selectedRating, commentText, busy, onDismiss) { r, c -> onSubmit(r.intValue, c.value) }()
            }
        }

        /**
         * Draws a 1dp divider line, then the optional title, then the content, spaced 6dp apart.
         */
        @JvmStatic
        @Composable
        fun SectionHeader(title: String? = null, content: @Composable () -> Unit) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(LocalAppColors.current.border)
                )
                if (title != null) {
                    Text(title, Modifier.padding(top = 4.dp), style = AppTypography.label)
                }
                content()
            }
        }

        @Composable
        fun AssistantDetail(token: String, onChat: (JSONObject) -> Unit, onOpenAssistants: () -> Unit) {
            val api = LocalSupportApi.current
            val colors = LocalAppColors.current
            val assistant = remember { mutableStateOf<JSONObject?>(null) }
            val notFound = remember { mutableStateOf(false) }
            // Keyed on token, so opening a different link restarts loading; both states are cast
            // to MutableState<Any?> to match the loader's parameter types.
            LaunchedEffect(token) {
                (LoadSharedAssistant(api, token, assistant as MutableState<Any?>, notFound as MutableState<Any?>, null) as suspend CoroutineScope.() -> Unit)(this)
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 16.dp, vertical = 40.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Three states: a loaded assistant shows the card, notFound shows the dead-link
                // message, and anything else shows a spinner.
                val value = assistant.value
                if (value != null) {
                    Column(
                        modifier = Modifier
                            .widthIn(max = 448.dp)
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(24.dp))
                            .background(colors.surface)
                            .border(1.dp, colors.border, RoundedCornerShape(24.dp))
                            .padding(32.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        AssistantAvatar(value.optString("emoji"), value.optString("color"), 80)
                        Text(value.optString("name"), textAlign = TextAlign.Center, style = AppTypography.headline)
                        // optString returns an empty string for a missing description, which
                        // takeIf turns into null so that no text is drawn.
                        val description = value.optString("description").takeIf { it.isNotEmpty() }
                        if (description != null) {
                            Text(
                                description,
                                color = colors.textMuted,
                                textAlign = TextAlign.Center,
                                style = AppTypography.body
                            )
                        }
                        val starters = value.optJSONArray("starters")
                        // Chips appear only when the starters array exists and has at least one
                        // entry.
                        if (starters != null && starters.length() > 0) {
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterHorizontally),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                StarterChips(starters, colors)
                            }
                        }
                        AppButton(
                            onClick = { onChat(value) },
                            modifier = Modifier.fillMaxWidth(),
                            text = "شروع گفتگو",
                            icon = AppIcons.Chat
                        )
                        // optBoolean defaults to false, so the edit button appears only when owned
                        // is present and true.
                        if (value.optBoolean("owned")) {
                            AppButton(
                                onClick = onOpenAssistants,
                                modifier = Modifier.fillMaxWidth(),
                                text = "ویرایش",
                                variant = ButtonVariant.Outline,
                                icon = AppIcons.Edit
                            )
                        }
                    }
                } else if (notFound.value) {
                    Column(
                        Modifier.widthIn(max = 448.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            "این لینک دیگر کار نمی\u200cکند",
                            textAlign = TextAlign.Center,
                            style = AppTypography.title
                        )
                        Text(
                            "صاحب دستیار ممکن است اشتراکش را خاموش یا آن را حذف کرده باشد.",
                            color = colors.textMuted,
                            textAlign = TextAlign.Center,
                            style = AppTypography.body
                        )
                        AppButton(onClick = onOpenAssistants, text = "دستیارهای من", variant = ButtonVariant.Outline)
                    }
                } else {
                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Spinner(size = 24.dp)
                    }
                }
            }
        }

        @Composable
        fun StarRatingBar(rating: Int, size: Int, onRate: ((Int) -> Unit)? = null) {
            val colors = LocalAppColors.current
            Row(
                horizontalArrangement = Arrangement.spacedBy(if (onRate != null) 6.dp else 2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // 1 until 6 yields stars 1 through 5; star i is filled when i <= rating, so a
                // rating of 3 fills the first three and 0 fills none.
                for (i in 1 until 6) {
                    val filled = i <= rating
                    val icon = if (filled) Icons.Filled.Star else AppIcons.StarOutline
                    // Only interactive stars get a content description, a radio-button role and a
                    // wider gap; display stars carry no description.
                    val description = if (onRate != null) i.fa() + " از ۵" else null
                    val tint = if (filled) colors.star else colors.textMuted.copy(alpha = 0.6f)
                    val starModifier = if (onRate != null) {
                        Modifier
                            .clip(CircleShape)
                            .clickable(role = Role.RadioButton) { onRate(i) }
                            .padding(4.dp)
                    } else {
                        Modifier
                    }
                    // size is in dp; clickable stars add 4dp of padding on each side, so their
                    // touch area is larger than the icon.
                    Icon(icon, description, starModifier.size(size.dp), tint = tint)
                }
            }
        }

        @Composable
        @JvmStatic
        fun LabeledMessage(label: String, value: String, emphasized: Boolean = false, selectable: Boolean = false) {
            // An empty value hides the whole row, label included, while a blank but non-empty
            // value is still drawn.
            if (value.isEmpty())
                return
            val colors = LocalAppColors.current
            val valueStyle = if (emphasized) AppTypography.label else AppTypography.body
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    label,
                    Modifier.weight(1f),
                    color = if (emphasized) colors.textPrimary else colors.textMuted,
                    style = AppTypography.body
                )
                // SelectionContainer lets the user select and copy the value text; the label is
                // never selectable.
                if (selectable) {
                    SelectionContainer {
                        Text(value, style = valueStyle)
                    }
                } else {
                    Text(value, style = valueStyle)
                }
            }
        }

        /**
         * Full ticket screen: a header with status, the message list, and a composer or closed
         * notice at the bottom, with the confirm-close and rating dialogs drawn on top.
         */
        @JvmStatic
        @Composable
        fun TicketDetailScreen(
            ticketId: String, onBack: () -> Unit, onNewTicket: () -> Unit
        ) {
            val api = LocalSupportApi.current
            val scope = rememberCoroutineScope()
            // Keyed on ticketId, so switching tickets clears the loaded detail and shows the
            // spinner until the new one arrives; the other remembered states are not keyed and
            // carry over.
            val detail = remember(ticketId) { mutableStateOf<TicketDetail?>(null) }
            val categoryName = remember { mutableStateOf("") }
            val loadError = remember { mutableStateOf<String?>(null) }
            val actionError = remember { mutableStateOf<String?>(null) }
            val busy = remember { mutableStateOf(false) }
            // rememberSaveable with TextFieldValue.Saver keeps the draft and its selection across
            // configuration changes, and the ticketId key gives each ticket its own empty draft.
            val draft = rememberSaveable(ticketId, stateSaver = TextFieldValue.Saver) {
                mutableStateOf(TextFieldValue())
            }
            val menuOpen = remember { mutableStateOf(false) }
            val confirmClose = remember { mutableStateOf(false) }
            val rateOpen = remember { mutableStateOf(false) }
            val attachments = rememberAttachmentPicker(api)
            val pickAttachment = rememberAttachmentLauncher(attachments)
            val lifecycle = LocalLifecycleOwner.current
            // Restarts when the ticket or the lifecycle owner changes; detail and loadError are
            // the states it receives.
            LaunchedEffect(ticketId, lifecycle) {
                // Reloads and polls while the screen is RESUMED. Polling is cancelled below
                // that state.
                lifecycleStateCollector(lifecycle, api, ticketId, detail, loadError)
            }
            // Null until detail loads. The effect below reruns whenever the department id changes,
            // including the first switch from null.
            val categoryId = detail.value?.ticket?.departmentId
            LaunchedEffect(categoryId) {
                departmentNameLoader(detail, api, categoryName)
            }
            val current = detail.value
            Column(
                Modifier
                    .fillMaxSize()
                    .imePadding()
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Column(
                        Modifier
                            .widthIn(max = 672.dp)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Before loading, the header shows a fixed title and an empty subtitle.
                        // Afterwards the subtitle is the ticket number passed through
                        // toPersianDigits, plus the category name once that has loaded.
                        val title = current?.ticket?.subject ?: "تیکت"
                        val subtitle = if (current != null) {
                            "تیکت " + PersianFormat.toPersianDigits(current.ticket.number.toString()) +
                                (if (categoryName.value.isNotEmpty()) " · " + categoryName.value else "")
                        } else {
                            null
                        }
                        PageHeader(title, onBack, subtitle ?: "") {
                            SupportDepartmentsContent(current, menuOpen, detail, loadError, busy, actionError, confirmClose, ticketId, scope, api)
                        }
                        val ticket = current?.ticket
                        if (ticket != null) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                TicketStatusChip(ticket.status, null)
                                val createdAt = ticket.createdAt
                                if (createdAt != null) {
                                    Text(
                                        "ثبت: " + PersianFormat.formatPersianDate(createdAt, "d MMMM yyyy"),
                                        color = LocalAppColors.current.textMuted,
                                        style = AppTypography.caption
                                    )
                                }
                            }
                        }
                    }
                }
                AppDivider()
                val listState = rememberLazyListState()
                // One row per message, plus one while the AI is answering, plus one when the
                // ticket is resolved or closed. Example: 4 messages on a closed ticket with no AI
                // answer gives 5.
                val itemCount = (current?.messages?.size ?: 0) +
                    (if (current != null && current.ticket.aiAnswering) 1 else 0) +
                    (if (current != null && (current.ticket.status == TicketStatus.RESOLVED || current.ticket.status == TicketStatus.CLOSED)) 1 else 0)
                // Scrolls to the last row whenever the count changes, including the first load; a
                // drop in count triggers it too.
                LaunchedEffect(itemCount) {
                    if (itemCount > 0) listState.animateScrollToItem(itemCount - 1)
                }
                Box(
                    Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // Any load error replaces the whole list, even when a detail is already
                    // present.
                    if (loadError.value != null) {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .padding(16.dp),
                            contentAlignment = Alignment.TopCenter
                        ) {
                            // Retry calls loadTicket directly in the screen scope, separately from
                            // the lifecycle effect above.
                            ErrorState(
                                loadError.value ?: "",
                                Modifier.widthIn(max = 672.dp),
                                onRetry = { scope.launch { loadTicket(api, ticketId, detail, loadError) } }
                            )
                        }
                    } else if (current != null) {
                        // Null when no message was written by the AI.
                        val lastAiMessageId = current.messages.lastOrNull { it.author == MessageAuthor.AI }?.id
                        // Escalation stays possible on a resolved ticket; only CLOSED or the AI no
                        // longer handling the ticket rules it out.
                        val canEscalate = current.ticket.aiHandling && current.ticket.status != TicketStatus.CLOSED
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 20.dp),
                            verticalArrangement = Arrangement.spacedBy(18.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // ConversationContent returns the item builder, which is invoked with
                            // the LazyColumn's scope as receiver.
                            ConversationContent(current, api, canEscalate, lastAiMessageId, scope, ticketId, detail, busy, actionError, loadError, rateOpen)(this)
                        }
                    } else {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Spinner(size = 24.dp)
                        }
                    }
                }
                // The composer area exists only once a detail has loaded.
                if (current != null) {
                    AppDivider()
                    Column(
                        Modifier
                            .fillMaxWidth()
                            .background(LocalAppColors.current.bar)
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            Modifier
                                .widthIn(max = 672.dp)
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            val error = actionError.value
                            if (error != null) {
                                ErrorState(error)
                            }
                            // A closed ticket replaces the composer with the notice; canReopen
                            // decides which of its two buttons is shown.
                            if (current.ticket.status == TicketStatus.CLOSED) {
                                TicketClosedNotice(
                                    current.ticket.canReopen(),
                                    isBusy(busy),
                                    onReopen = { ReopenTicketAction(scope, busy, actionError, api, ticketId, detail, loadError).invoke() },
                                    onNew = onNewTicket
                                )
                            } else {
                                // A resolved ticket keeps the composer open and only changes the
                                // placeholder text.
                                val placeholder = if (current.ticket.status == TicketStatus.RESOLVED)
                                    "اگر هنوز مشکلی هست، بنویسید؛ تیکت دوباره بررسی می\u200cشود."
                                else
                                    "پاسخ خود را بنویسید…"
                                AppTextField(
                                    draft.value,
                                    { draft.value = it },
                                    placeholder,
                                    enabled = !isBusy(busy),
                                    minHeight = 56.dp,
                                    maxLines = 6,
                                    trailing = { TicketScreenContent(pickAttachment, attachments, busy, 0)() }
                                )
                                AttachmentPreview(attachments)
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        "Markdown پشتیبانی می\u200cشود",
                                        Modifier.weight(1f),
                                        color = LocalAppColors.current.hint,
                                        style = AppTypography.label
                                    )
                                    // Send is enabled only when idle, no upload is pending and the
                                    // draft has non-whitespace text; a draft of only spaces keeps
                                    // it disabled even with attachments.
                                    AppButton(
                                        onClick = { TicketSendAction(attachments, scope, draft, busy, actionError, api, ticketId, detail, loadError)() },
                                        text = "ارسال",
                                        size = ButtonSize.Sm,
                                        enabled = !isBusy(busy) && !attachments.hasPendingUploads() && !draft.value.text.isBlank(),
                                        loading = isBusy(busy),
                                        icon = AppIcons.Send
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The dialogs sit after the main Column, so they draw over the screen. Confirm passes
            // confirmClose to closeTicket together with the shared busy and error states, and busy
            // shows as loading.
            if (confirmClose.value) {
                ConfirmDialog(
                    title = "بستن تیکت",
                    message = "اگر دیگر کمکی لازم ندارید، تیکت را ببندید. تا ۱۴ روز بعد می\u200cتوانید آن را دوباره باز کنید.",
                    confirmText = "بستن تیکت",
                    onConfirm = { closeTicket(confirmClose, scope, busy, actionError, api, ticketId, detail, loadError) },
                    onDismiss = { confirmClose.value = false },
                    destructive = true,
                    loading = isBusy(busy)
                )
            }
            // The rating dialog needs a loaded ticket; if detail is null the flag stays set and
            // the dialog appears as soon as the ticket loads.
            if (rateOpen.value) {
                val ticket = current?.ticket
                if (ticket != null) {
                    FeedbackOptions(
                        ticket.rating,
                        ticket.ratingComment,
                        isBusy(busy),
                        actionError.value,
                        onDismiss = { rateOpen.value = false },
                        onSubmit = { rating, comment ->
                            RateTicketHandler(rateOpen, scope, busy, actionError, api, ticketId, detail, loadError)(rating, comment)
                        }
                    )
                }
            }
        }

        /**
         * Starts a ticket request unless one is already running; onResult, successText and
         * onSuccess are handed to the launched action unchanged.
         */
        fun sendMessageIfIdle(
            scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>,
            api: SupportApi, ticketId: String, detail: MutableState<TicketDetail?>, loadError: MutableState<String?>,
            method: String, onResult: (JSONObject) -> Unit = {}, successText: String? = null,
            onSuccess: () -> Unit = {}
        ) {
            // Check and set happen synchronously before the launch, so a second tap while a
            // request runs is dropped instead of queued.
            if (!isBusy(busy)) {
                busy.value = true
                // Clears the previous action error so a stale message does not sit beside the new
                // request.
                error.value = null
                scope.launch {
                    // Nothing in this function sets busy back to false; the launched action
                    // receives busy together with the error states.
                    TicketFetchAction(api, method, ticketId, onResult, onSuccess, successText, detail, loadError, error, busy).invoke()
                }
            }
        }

        @Composable
        fun ScreenScaffold(modifier: Modifier, content: @Composable () -> Unit) {
            // Each child is measured with the parent's constraints, and all are placed at the
            // top-start corner, stacked like a Box. The layout takes the largest child width and
            // height, or the minimum constraints when there are no children.
            Layout(content = content, modifier = modifier) { measurables, constraints ->
                val placeables = measurables.map { it.measure(constraints) }
                val width = placeables.maxOfOrNull { it.width } ?: constraints.minWidth
                val height = placeables.maxOfOrNull { it.height } ?: constraints.minHeight
                layout(width, height) {
                    // placeRelative mirrors x in right-to-left layouts; at x 0 that puts every
                    // child at the start edge.
                    placeables.forEach { it.placeRelative(0, 0) }
                }
            }
        }

        /** Loads the ticket; a failure is only shown when nothing was loaded before. */
        suspend fun loadTicket(
            api: SupportApi, ticketId: String, detail: MutableState<TicketDetail?>,
            error: MutableState<String?>
        ) {
            try {
                // The request body carries only the ticket id.
                val body = JSONObject().put("ticketId", ticketId)
                val response = api.call("/lima.chat.v1.SupportService/GetTicket", body)
                // Success replaces the detail and clears any earlier load error.
                detail.value = response.parseTicketDetails()
                error.value = null
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a cancelled caller stops, instead of the
                // cancellation being shown as a load failure.
                throw e
            } catch (e: Exception) {
                // Once a ticket has loaded, later failures are swallowed and the earlier detail
                // stays on screen.
                if (detail.value == null) {
                    error.value = e.errorMessage("دریافت تیکت انجام نشد.")
                }
            }
        }

        /** [sendMessageIfIdle] in the compiled defaults form that Java callers use ([defaults] marks the omitted last three). */
        @JvmStatic
        fun requestAction(
            scope: CoroutineScope, busy: MutableState<Boolean>, error: MutableState<String?>, api: SupportApi, ticketId: String,
            detail: MutableState<TicketDetail?>, loadError: MutableState<String?>, method: String, onResult: ((JSONObject) -> Unit)?,
            successText: String?, onSuccess: (() -> Unit)?, defaults: Int,
        ) = sendMessageIfIdle(scope, busy, error, api, ticketId, detail, loadError, method, onResult ?: {}, successText, onSuccess ?: {})
    
        /** A reply's text field (DispatchInvoker kind 1 restarts it): [text], each change to [onChange]; the send button calls [onSend] (not while blank). */
        @JvmStatic
        @Composable
        fun TextInputRow(text: String, onChange: (String) -> Unit, onSend: () -> Unit) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // The field takes the remaining width and grows up to four lines.
                AppTextField(text, onChange, Modifier.weight(1f), placeholder = "پیام شما", maxLines = 4)
                // onSend gets no text, so the caller sends from its own state; a blank text keeps
                // the button disabled.
                AppButton(onClick = onSend, text = "ارسال", enabled = text.isNotBlank())
            }
        }
}
}
