package app.chat;

import base.Unit;
import functions.SuspendFunction2;
import runtime.ChangedFlags;
import runtime.Composer;

/**
 * Re-runs VoiceComposablesKt.drawVoiceOrb with the captured state, listening flag and level. Only
 * bit 0 of $changed is added before the call.
 */
public final class ThemeToggleLambda implements SuspendFunction2 {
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
        int changed = ChangedFlags.update(this.$changed | 1);
        VoiceComposablesKt.drawVoiceOrb(this.$state, this.$listening, this.$level, composer, changed);
        return Unit.INSTANCE;
    }
}
