/*
 * Lazy-list item lambda whose index picks the placeholder content. Even indices 0, 2 and 4 show
 * LoadingContent. Index 1 and index 3 show ErrorContent with a padded modifier. Index 5 and every
 * other value show ErrorContent with a null modifier.
 */
package app.assistant2

import P.B
import P.P
import app.states.ErrorContent
import app.states.LoadingContent
import androidx.compose.runtime.Composer

/** Lazy-list item placeholders: a loading indicator or an empty-state message, chosen by index. */
class ListItemContent(
    private val index: Int,
) : g4.f_2 {

    /**
     * scopeArg is never read; only the composer and the change flags decide what is drawn.
     */
    override fun b(
        scopeArg: Any?,
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        // Here the mask is 0x11 rather than 3, so skipping needs the masked bits to equal 16 and
        // composer.B() to return true.
        if ((changed and 0x11) == 16 && composer.B()) {
            composer.P()
        } else {
            // For example, EmptyItemB has index 2 and falls into the LoadingContent case.
            // UnmatchedTemplateItem has index 6 and reaches the else branch.
            when (index) {
                0 -> LoadingContent(null, composer, 0)
                1 -> ErrorContent(
                    text = "گفتگویی پیدا نشد.",
                    modifier = androidx.compose.foundation.layout.a_2.j(b0.n_2.a, 8, 0.0f, 2),
                    0,
                    composer,
                    54,
                    4,
                )
                2 -> LoadingContent(null, composer, 0)
                // Both conversation-message items pass the same padded modifier and flag values,
                // 54 and 4, and differ only in text.
                3 -> ErrorContent(
                    text = "هنوز گفتگویی ندارید.",
                    modifier = androidx.compose.foundation.layout.a_2.j(b0.n_2.a, 8, 0.0f, 2),
                    0,
                    composer,
                    54,
                    4,
                )
                4 ->LoadingContent(null, composer, 0)
                5 ->  ErrorContent(
                text = "هنوز قالبی نیست.",
                modifier = null,
                0,
                composer,
                6,
                6,
                )
                else -> ErrorContent(
                text = "قالبی با این جست\u200cوجو پیدا نشد.",
                modifier = null,
                0,
                composer,
                6,
                6,
                )
            }
        }
        return S3.o_2.a
    }

    /**
     * Seven shared instances cover indices 0 through 6. The constant names do not always match the
     * text their index shows.
     */
    companion object {
        @JvmField val EmptyItemA = ListItemContent(0)
        @JvmField val NotFoundItem = ListItemContent(1)
        @JvmField val EmptyItemB = ListItemContent(2)
        @JvmField val NoFavoritesItem = ListItemContent(3)
        @JvmField val EmptyItemC = ListItemContent(4)
        @JvmField val NoTemplateItem = ListItemContent(5)
        @JvmField val UnmatchedTemplateItem = ListItemContent(6)
    }
}
