/*
 * Exposes static Java entry points for Compose UI and foundation calls: absolute left and right
 * centre alignments, padding by PaddingValues, modifier materialization for inlined layouts, and
 * composed modifiers with no inspector info. The class holds only constant fields and has a
 * private constructor, so it works purely as a static holder.
 */
package b0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;

/** Bridge: Compose UI's materializeModifier (published for inlined layouts) under the renamed name b0.a_2.d. */
public final class a_2 {
    /** AbsoluteAlignment.CenterLeft and CenterRight (a table cell aligned left or right). */
    public static final androidx.compose.ui.Alignment c = androidx.compose.ui.AbsoluteAlignment.INSTANCE.getCenterLeft();
    /**
     * Absolute alignment: a cell aligned this way stays on the right even under right-to-left
     * layout.
     */
    public static final androidx.compose.ui.Alignment d = androidx.compose.ui.AbsoluteAlignment.INSTANCE.getCenterRight();

    /** padding(paddingValues) */
    public static Modifier b(Modifier modifier, androidx.compose.foundation.layout.PaddingValues padding) {
        return androidx.compose.foundation.layout.PaddingKt.padding(modifier, padding);
    }

    private a_2() {
    }

    public static Modifier d(Composer composer, Modifier modifier) {
        // Resolves any composed elements of modifier against the given composer, so it must be
        // called during composition with the composer currently in use.
        return ComposedModifierKt.materializeModifier(composer, modifier);
    }

    /** composed(modifier, factory) with no inspector info, as R8 left its default form (b0.a_2.b). */
    public static Modifier b(Modifier modifier, kotlin.jvm.functions.Function3<Modifier, Composer, Integer, Modifier> factory) {
        // With getNoInspectorInfo, layout tooling shows no name or properties for this modifier.
        // The factory receives the modifier, the composer and a changed int, and builds the real
        // modifier within composition.
        return ComposedModifierKt.composed(modifier, androidx.compose.ui.platform.InspectableValueKt.getNoInspectorInfo(), factory);
    }
}
