/*
 * Maps each spot in the app to a Material icon, in three access styles. Lazy values are resolved
 * on the first .value; getters and functions read the icon on every call; and @JvmField and
 * @JvmStatic members are reached from Java as static fields and methods. Several names share one
 * icon, and alias getters hand out the very same Lazy objects. Where two Kotlin names would
 * compile to one Java getter, @get:JvmName renames one of them.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Create
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Share
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.filled.Clear

/** Icons built on first use. The app's own art is not in this tree: plain material icons stand in for it. */
object ModelIcons {
    /**
     * lazy uses its default synchronized mode, so the first .value on any thread computes the icon
     * once and every later read gets that same instance.
     */
    val attachFile: Lazy<ImageVector> = lazy { Icons.Filled.Add }
    val emailIcon: Lazy<ImageVector> = lazy { Icons.Filled.Email }
    val translateIcon: Lazy<ImageVector> = lazy { Icons.Filled.Create }
    val summarizeIcon: Lazy<ImageVector> = lazy { Icons.Filled.List }
    val codeIcon: Lazy<ImageVector> = lazy { Icons.Filled.Build }
    val flashcardsIcon: Lazy<ImageVector> = lazy { Icons.Filled.Star }
    val quizIcon: Lazy<ImageVector> = lazy { Icons.Filled.CheckCircle }

    // The generation card's actions: open, edit, cancel, delete (core Material icons stand in).
    val openIcon: Lazy<ImageVector> = lazy { Icons.Filled.Search }
    /**
     * These are functions, not Lazy values, so each call reads the icon anew. editIcon() can sit
     * beside the editIcon property because one is a function and the other a getter.
     */
    fun editIcon(): ImageVector = Icons.Filled.Edit
    fun cancelIcon(): ImageVector = Icons.Filled.Close
    fun deleteIcon(): ImageVector = Icons.Filled.Delete

    // The main screen's tiles (their art is not in this tree: core Material icons stand in).
    /** Projects. */
    @JvmField val iconOne: Lazy<ImageVector> = lazy { Icons.Filled.List }
    /** Templates. */
    @JvmField val iconTwo: Lazy<ImageVector> = lazy { Icons.Filled.Create }
    /** Assistants. */
    @JvmStatic fun iconThree(): ImageVector = Icons.Filled.Person
    /** Image studio. */
    @JvmStatic fun iconFour(): ImageVector = Icons.Filled.Face
    /** Video studio. */
    @JvmField val iconFive: Lazy<ImageVector> = lazy { Icons.Filled.PlayArrow }
    /** The viewer's play button on a video. */
    val playIcon: Lazy<ImageVector> = lazy { Icons.Filled.PlayArrow }
    /** My gallery. */
    @JvmField val iconSix: Lazy<ImageVector> = lazy { Icons.Filled.Star }
    /** Scan a document. */
    @JvmField val iconSeven: Lazy<ImageVector> = lazy { Icons.Filled.Search }

    /** A page's actions menu. */
    val actionsIcon: Lazy<ImageVector> = lazy { Icons.Filled.MoreVert }

    // The gallery viewer's actions (core Material icons stand in).
    val Close: ImageVector get() = Icons.Filled.Close
    /**
     * Download and ThumbDown both give the down arrow, and Copy and ContentCopy both give the
     * share icon, so each pair looks alike on screen.
     */
    val Download: ImageVector get() = Icons.Filled.KeyboardArrowDown
    val Favorite: ImageVector get() = Icons.Filled.Favorite
    val Refresh: ImageVector get() = Icons.Filled.Refresh
    val Check: ImageVector get() = Icons.Filled.Check
    val Copy: ImageVector get() = Icons.Filled.Share
    val Delete: ImageVector get() = Icons.Filled.Delete
    /** The composer's web-search, send and deep-think icons. */
    val DeepResearch: Lazy<ImageVector> = lazy { Icons.Filled.Search }
    /**
     * DeepResearch and WebSearch give the same search glyph; only the off state has its own, the
     * clear mark.
     */
    val WebSearchOff: Lazy<ImageVector> = lazy { Icons.Filled.Clear }
    val WebSearch: Lazy<ImageVector> = lazy { Icons.Filled.Search }
    val Send: Lazy<ImageVector> = lazy { Icons.Filled.Send }
    val Thinking: Lazy<ImageVector> = lazy { Icons.Filled.Star }
    /** The voice-chat button's and an attachment chip's icons. */
    val voice: ImageVector get() = Icons.Filled.Call
    val image: ImageVector get() = Icons.Filled.Face
    val document: ImageVector get() = Icons.Filled.List
    /**
     * Without the rename, close and Close would both compile to getClose, a clash on the JVM; Java
     * callers use getCloseMark.
     */
    @get:JvmName("getCloseMark") val close: ImageVector get() = Icons.Filled.Close
    /** A question's document, voice, remember, remembered and edit marks. */
    val documentIcon: ImageVector get() = Icons.Filled.List
    val voiceIcon: ImageVector get() = Icons.Filled.Call
    /**
     * Remember and remembered differ by icon: a star before and a check circle after.
     */
    val memoryIcon: ImageVector get() = Icons.Filled.Star
    val savedIcon: ImageVector get() = Icons.Filled.CheckCircle
    val editIcon: ImageVector get() = Icons.Filled.Edit
    /** An answer's header and actions: expand, document, copied, copy, regenerate, stop and read aloud, good and bad. */
    val ExpandMore: ImageVector get() = Icons.Filled.KeyboardArrowDown
    /**
     * Renamed for the same reason as close, since Document and document would both compile to
     * getDocument.
     */
    @get:JvmName("getDocumentCard") val Document: ImageVector get() = Icons.Filled.List
    val ContentCopy: ImageVector get() = Icons.Filled.Share
    /**
     * Stop is the close mark and VolumeUp is the play arrow.
     */
    val Stop: ImageVector get() = Icons.Filled.Close
    val VolumeUp: ImageVector get() = Icons.Filled.PlayArrow
    val ThumbUp: ImageVector get() = Icons.Filled.ThumbUp
    val ThumbDown: ImageVector get() = Icons.Filled.KeyboardArrowDown

    // The composer's search menu (SearchModeMenu: auto, always, off, deep research) and effort menu (DropdownContent:
    // off, auto, each effort), the same icons as their buttons' (showThinkingModeLabel, showThoughtPanel).
    fun defaultStyle(): ImageVector = WebSearch.value
    /**
     * These getters return the same Lazy objects as WebSearch, WebSearchOff, DeepResearch and
     * Thinking, so a menu and its button resolve one icon once; defaultStyle() forces WebSearch on
     * its first call.
     */
    val searchAlways: Lazy<ImageVector> get() = WebSearch
    val searchOff: Lazy<ImageVector> get() = WebSearchOff
    /**
     * Renamed to getDeepResearchRow, since deepResearch and DeepResearch would both compile to
     * getDeepResearch.
     */
    @get:JvmName("getDeepResearchRow") val deepResearch: Lazy<ImageVector> get() = DeepResearch
    val defaultIcon: Lazy<ImageVector> get() = Thinking
    /**
     * A function, so each call reads the refresh icon anew.
     */
    fun autoIcon(): ImageVector = Icons.Filled.Refresh
    /** The mark LoadingIndicatorLambda draws while its flag is set (a check stands in). */
    /** The empty ticket list's picture. */
    val emptyStateIcon: Lazy<ImageVector> = lazy { Icons.Filled.Email }
    /** A new item's plus. */
    fun addIcon(): ImageVector = Icons.Filled.Add
    /** The extra-credit card's buy button. */
    val BuyCredit: ImageVector get() = Icons.Filled.Add
    /**
     * Static for Java callers as ModelIcons.icon(); it returns the check mark.
     */
    @JvmStatic fun icon(): ImageVector = Icons.Filled.Check

    /** The voice conversation's microphone, interrupt and end buttons. */
    val Mic: ImageVector get() = Icons.Filled.Call
    /**
     * Mic reuses the call icon, and CallEnd reuses the clear mark.
     */
    val CallEnd: ImageVector get() = Icons.Filled.Clear
}

/** The arrow beside a picker's value. */
val ExpandIcon: ImageVector get() = Icons.Filled.KeyboardArrowDown
