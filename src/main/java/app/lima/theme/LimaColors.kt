/*
 * Holds the app theme's palette: a dark flag and 31 colours, with equals, hashCode and toString
 * written out over every constructor field, so two palettes built from the same values compare
 * equal and print alike. Many computed getters, both members and extension properties further
 * down, give screen-specific names to those base colours. None of them stores a value, so each one
 * always follows its base field. The companion exposes the palette's composition local under two
 * more names, reads the palette in effect during composition, and offers a bridge that runs
 * LimaTheme around a content lambda that takes a Composer.
 */
package app.lima.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ReadOnlyComposable
import app.ui.helpers.composeIn
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color

/**
 * Color palette of the app theme.
 */
class LimaColors(
    val isDark: Boolean,
    val background: Color,
    val foreground: Color,
    val card: Color,
    val cardForeground: Color,
    val popover: Color,
    val popoverForeground: Color,
    val primary: Color,
    val primaryForeground: Color,
    val primaryHover: Color,
    val secondary: Color,
    val secondaryForeground: Color,
    val muted: Color,
    val mutedForeground: Color,
    val accent: Color,
    val accentForeground: Color,
    val destructive: Color,
    val border: Color,
    val input: Color,
    val ring: Color,
    val sidebar: Color,
    val sidebarAccent: Color,
    val brandSoft: Color,
    val scrollbar: Color,
    val avatar1: Color,
    val avatar2: Color,
    val avatar3: Color,
    val avatar4: Color,
    val avatar5: Color,
    val avatar6: Color,
    val chart1: Color,
    val chart2: Color,
) {
    /**
     * Equality is by value over every field, so a palette rebuilt with identical colours counts as
     * equal. The identity check lets the same instance return true without comparing any fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LimaColors) return false

        // Fields are compared in constructor order and the first mismatch returns false. A new
        // constructor field needs a line here, in hashCode and in toString; otherwise two palettes
        // that differ only in that field compare equal.
        if (isDark != other.isDark) return false
        if (background != other.background) return false
        if (foreground != other.foreground) return false
        if (card != other.card) return false
        if (cardForeground != other.cardForeground) return false
        if (popover != other.popover) return false
        if (popoverForeground != other.popoverForeground) return false
        if (primary != other.primary) return false
        if (primaryForeground != other.primaryForeground) return false
        if (primaryHover != other.primaryHover) return false
        if (secondary != other.secondary) return false
        if (secondaryForeground != other.secondaryForeground) return false
        if (muted != other.muted) return false
        if (mutedForeground != other.mutedForeground) return false
        if (accent != other.accent) return false
        if (accentForeground != other.accentForeground) return false
        if (destructive != other.destructive) return false
        if (border != other.border) return false
        if (input != other.input) return false
        if (ring != other.ring) return false
        if (sidebar != other.sidebar) return false
        if (sidebarAccent != other.sidebarAccent) return false
        if (brandSoft != other.brandSoft) return false
        if (scrollbar != other.scrollbar) return false
        if (avatar1 != other.avatar1) return false
        if (avatar2 != other.avatar2) return false
        if (avatar3 != other.avatar3) return false
        if (avatar4 != other.avatar4) return false
        if (avatar5 != other.avatar5) return false
        if (avatar6 != other.avatar6) return false
        if (chart1 != other.chart1) return false
        if (chart2 != other.chart2) return false

        return true
    }

    /**
     * Folds the fields in the same order that equals checks them, so equal palettes always give
     * equal hashes, as hash-based collections require.
     */
    override fun hashCode(): Int {
        // Starting at 0, isDark = true gives 31 * 0 + 1231 = 1231, and the next step is 31 * 1231
        // + background.hashCode(). The products may overflow Int and wrap silently, which a hash
        // tolerates.
        var result = 0
        result = 31 * result + isDark.hashCode()
        result = 31 * result + background.hashCode()
        result = 31 * result + foreground.hashCode()
        result = 31 * result + card.hashCode()
        result = 31 * result + cardForeground.hashCode()
        result = 31 * result + popover.hashCode()
        result = 31 * result + popoverForeground.hashCode()
        result = 31 * result + primary.hashCode()
        result = 31 * result + primaryForeground.hashCode()
        result = 31 * result + primaryHover.hashCode()
        result = 31 * result + secondary.hashCode()
        result = 31 * result + secondaryForeground.hashCode()
        result = 31 * result + muted.hashCode()
        result = 31 * result + mutedForeground.hashCode()
        result = 31 * result + accent.hashCode()
        result = 31 * result + accentForeground.hashCode()
        result = 31 * result + destructive.hashCode()
        result = 31 * result + border.hashCode()
        result = 31 * result + input.hashCode()
        result = 31 * result + ring.hashCode()
        result = 31 * result + sidebar.hashCode()
        result = 31 * result + sidebarAccent.hashCode()
        result = 31 * result + brandSoft.hashCode()
        result = 31 * result + scrollbar.hashCode()
        result = 31 * result + avatar1.hashCode()
        result = 31 * result + avatar2.hashCode()
        result = 31 * result + avatar3.hashCode()
        result = 31 * result + avatar4.hashCode()
        result = 31 * result + avatar5.hashCode()
        result = 31 * result + avatar6.hashCode()
        result = 31 * result + chart1.hashCode()
        result = 31 * result + chart2.hashCode()
        return result
    }

    /** The names other screens use for these colours. */
    val mutedText: Color get() = mutedForeground
    /**
     * Each alias is a getter with no backing field, so changing mutedForeground changes mutedText,
     * textMuted, hint and the other aliases below that read it.
     */
    val textMuted: Color get() = mutedForeground
    val hint: Color get() = mutedForeground
    val textPrimary: Color get() = foreground
    val surface: Color get() = card
    /**
     * surfaceVariant, chip, cardBackground, headerBackground and progressTrack all resolve to
     * sidebarAccent, so they always share one colour.
     */
    val surfaceVariant: Color get() = sidebarAccent
    val bar: Color get() = sidebar
    val primaryContainer: Color get() = brandSoft
    val onPrimary: Color get() = primaryForeground
    val userBubble: Color get() = brandSoft
    /**
     * star shares chart2 with the flashcard's positive badge and with chartSecondary.
     */
    val star: Color get() = chart2
    val mutedTextColor: Color get() = mutedForeground
    val error: Color get() = destructive
    val divider: Color get() = border
    val textSecondary: Color get() = mutedForeground
    val chatBubbleText: Color get() = foreground
    val chatBubbleBorder: Color get() = brandSoft
    val errorText: Color get() = destructive
    val outline: Color get() = border
    val onSurface: Color get() = foreground
    val primaryContent: Color get() = primaryForeground
    val mutedVariant: Color get() = mutedForeground
    val highlight: Color get() = primary
    val iconTint: Color get() = mutedForeground
    val chip: Color get() = sidebarAccent
    /**
     * cardBackground resolves to sidebarAccent, not card, so it differs from surface and
     * inputBackground.
     */
    val cardBackground: Color get() = sidebarAccent
    val secondaryText: Color get() = mutedForeground
    /** The muted text colour under its renamed name (n). */
    val n: Color get() = mutedForeground
    /** A done state (a password saved), in the first chart colour. */
    val success: Color get() = chart1
    val danger: Color get() = destructive
    /** The study card's header strip, its icon circle and its progress track. */
    val headerBackground: Color get() = sidebarAccent
    /**
     * iconBackground shares brandSoft with primaryContainer, userBubble, chatBubbleBorder and
     * cardBack.
     */
    val iconBackground: Color get() = brandSoft
    val progressTrack: Color get() = sidebarAccent
    /** [primary] and [accent] packed, as the compiled-form Java lambdas read them (LoadingIndicatorLambda, ComposeContentHandler). */
    val primaryValue: Long get() = primary.value.toLong()
    /**
     * Color.value is a ULong that packs the colour with its colour space, and toLong keeps the
     * bits as they are. An opaque sRGB colour such as 0xFF006771 packs as 0xFF00677100000000, so
     * the Long is negative; calling toULong on it gives back the exact packed value.
     */
    val accentValue: Long get() = accent.value.toLong()

    companion object {
        /** The palette's composition local under the name the compiled-form Java lambdas read it by. */
        @JvmField val LocalAppTheme = LocalLimaColors
        /** The same, as DocumentSectionsContent reads it. */
        @JvmField val LocalColors = LocalLimaColors

        /** The palette of the screen being drawn. */
        val current: LimaColors
            // A read-only composable getter, so it can only be read during composition, and it
            // returns the palette provided nearest above the caller.
            @Composable @ReadOnlyComposable get() = LocalLimaColors.current

        /** LimaTheme in compiled form (content is a composable lambda taking the Composer). */
        @JvmStatic
        fun wrap(dark: Boolean, content: (Composer, Int) -> Any?, composer: Composer, changed: Int) =
            composeIn(composer) { LimaTheme(dark) { content(currentComposer, 0) } }
    }

    /**
     * Prints every field as name=value in constructor order, using Color's own toString for each
     * colour.
     */
    override fun toString(): String =
        "LimaColors(isDark=$isDark, background=$background, foreground=$foreground, card=$card" +
            ", cardForeground=$cardForeground, popover=$popover, popoverForeground=$popoverForeground" +
            ", primary=$primary, primaryForeground=$primaryForeground, primaryHover=$primaryHover" +
            ", secondary=$secondary, secondaryForeground=$secondaryForeground, muted=$muted" +
            ", mutedForeground=$mutedForeground, accent=$accent, accentForeground=$accentForeground" +
            ", destructive=$destructive, border=$border, input=$input, ring=$ring, sidebar=$sidebar" +
            ", sidebarAccent=$sidebarAccent, brandSoft=$brandSoft, scrollbar=$scrollbar" +
            ", avatar1=$avatar1, avatar2=$avatar2, avatar3=$avatar3, avatar4=$avatar4" +
            ", avatar5=$avatar5, avatar6=$avatar6, chart1=$chart1, chart2=$chart2)"
}

/** The chart card's names for the palette: its text and the two series colours. */
val LimaColors.text: Color get() = foreground
/**
 * Extension getters are resolved statically, so callers need them imported from app.lima.theme.
 * Like the member aliases, they read the receiver's fields on each call; series1 and series2 match
 * chartPrimary and chartSecondary.
 */
val LimaColors.series1: Color get() = chart1
val LimaColors.series2: Color get() = chart2

/** The flashcard's names for the palette: the card's back, the known and not-known badges and their text. */
val LimaColors.cardBack: Color get() = brandSoft
val LimaColors.positive: Color get() = chart2
/**
 * negative, error, errorText and danger all resolve to destructive.
 */
val LimaColors.negative: Color get() = destructive
val LimaColors.onBadge: Color get() = primaryForeground

/** The chat's names for the palette: the voice button, chips, attachments and the send button. */
val LimaColors.buttonBackground: Color get() = sidebarAccent
val LimaColors.buttonContent: Color get() = foreground
/**
 * chipBackground gives the same colour as the member chip.
 */
val LimaColors.chipBackground: Color get() = sidebarAccent
val LimaColors.attachmentBackground: Color get() = sidebarAccent
val LimaColors.attachmentIcon: Color get() = mutedForeground
val LimaColors.surfaceMuted: Color get() = sidebarAccent
val LimaColors.onAccent: Color get() = accentForeground
/**
 * inputBackground reads card, the same colour as surface and bg0.
 */
val LimaColors.inputBackground: Color get() = card
/**
 * warningBackground reads brandSoft, not destructive, so warnings use the soft brand tint.
 */
val LimaColors.warningBackground: Color get() = brandSoft
val LimaColors.danger: Color get() = destructive

/** The palette of the screen, as the answer's code reads it. */
@Composable
@ReadOnlyComposable
fun currentColorScheme(): LimaColors = LimaColors.current

/** The analysis card's names for the palette (chatInputSection's file): its panel, its action row and its text. */
val LimaColors.bg0: Color get() = card
/**
 * bg1 matches cardBackground, while bg0 matches surface, so the analysis card's panel and action
 * row differ.
 */
val LimaColors.bg1: Color get() = sidebarAccent
val LimaColors.text200: Color get() = mutedForeground

/** The pie's names for the palette (ResultHandler kind 2): its label text and its two slice colours. */
val LimaColors.textColor: Color get() = foreground
/**
 * chartPrimary is chart1, the same colour as success and series1.
 */
val LimaColors.chartPrimary: Color get() = chart1
val LimaColors.chartSecondary: Color get() = chart2
