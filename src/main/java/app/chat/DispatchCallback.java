/*
 * Replays one of three single-text composable calls, picked by kind, using the stored name and a
 * Composer supplied at invoke time.
 */
package app.chat;

import app.content.MarkdownKt;

public final class DispatchCallback implements g4.e_2 {
    public final int kind;
    public final String name;
    public final int flags;

    public DispatchCallback(String name, int flags, int kind) {
        this.kind = kind;
        this.name = name;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) flagsObj).intValue();
        int changed = flags;
        kotlin.Unit unitObj = S3.o_2.a;

        // kind 0 renders AssistantUtils.TitleText, kind 1 calls com.bumptech.glide.c_2.j, and any
        // other value, negative ones included, renders MarkdownKt.renderMathBlock. Each branch
        // first ORs bit 1 into the stored flags, so flags 2 goes to P.d_2.b0 as 3.
        switch (kind) {
            case 0:
                int eventChanged = P.d_2.b0(changed | 1);
                AssistantUtils.TitleText(this.name, composer, eventChanged);
                return unitObj;
            case 1:
                int nameChanged = P.d_2.b0(changed | 1);
                com.bumptech.glide.c_2.j(this.name, composer, nameChanged);
                return unitObj;
            default:
                int thisChanged = P.d_2.b0(changed | 1);
                MarkdownKt.renderMathBlock(this.name, composer, thisChanged);
                return unitObj;
        }
    }
}
