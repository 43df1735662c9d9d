/*
 * Composable restart lambda that calls VoiceComposablesKt.drawVoiceOrb again with the voice state,
 * listening flag and level captured at construction. It sets the lowest bit of the stored mask
 * before refreshing it with updateChangedFlags, so a stored 2 is converted from 3.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ThemeToggleLambda implements Function2 {
    public final VoiceState $state;
    public final boolean $listening;
    public final float $level;
    public final int $changed;

    public ThemeToggleLambda(VoiceState state, boolean listening, float level, int changed) {
        this.$state = state;
        this.$listening = listening;
        this.$level = level;
        this.$changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        VoiceComposablesKt.drawVoiceOrb(this.$state, this.$listening, this.$level, composer, changed);
        return Unit.INSTANCE;
    }
}
