/*
 * Composable content of two kinds, chosen by index: index 0 emits three entries and any other
 * index emits four. Each entry passes a label string, an ImageVector from ModelIcons and a click
 * callback to d_2.F. Each callback is a FeedbackCallback wrapping the same onClick with its own
 * code, 2 to 4 for index 0 and 5 to 8 otherwise. Callbacks are cached in the composer and rebuilt
 * only when onClick changes. Calls must keep this order, because remembered values are matched to
 * slots by position.
 */
package app.assistant2;

import app.chat.FeedbackCallback;

public final class SectionContentLambda implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final kotlin.jvm.functions.Function1 onClick;

    public SectionContentLambda(int i, kotlin.jvm.functions.Function1 function1) {
        this.index = i;
        this.onClick = function1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Index only decides which set is drawn, and only 0 is special: index 1 or index 9 both
        // render the four-entry set.
        switch (this.index) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                // Skips only when the low two bits of the changed flags equal 2 and the composer
                // allows skipping. For example, flags 2 can skip, while flags 3 or 0 always draw.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    androidx.compose.ui.graphics.vector.ImageVector value = (androidx.compose.ui.graphics.vector.ImageVector) app.icons.ModelIcons.iconOne.getValue();
                    // Each cached callback sits in its own replaceable group with a distinct fixed
                    // key; keep the keys unique when adding entries.
                    composer.startReplaceableGroup(1459805602);
                    kotlin.jvm.functions.Function1 function1 = this.onClick;
                    boolean changed = composer.changed(function1);
                    Object rememberedValue = composer.rememberedValue();
                    Object composerEmpty = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // A new callback is built when onClick differs from the last composition or
                    // when the slot is still empty on first composition. Otherwise the stored
                    // callback is reused, so F keeps getting the same callback object.
                    if (changed || rememberedValue == composerEmpty) {
                        // Code 2 tags this first entry. Codes then rise by one per entry, from 2
                        // up to 8, across both sets.
                        rememberedValue = new FeedbackCallback(2, function1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    kotlin.jvm.functions.Function0 function0 = (kotlin.jvm.functions.Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    // Every F call in this lambda has the same shape: label, icon, cached
                    // callback, composer and the constant 6.
                    com.bumptech.glide.d_2.F("\u067e\u0631\u0648\u0698\u0647\u200c\u0647\u0627", value, function0, composer, 6);
                    // Unlike the icons next to it, iconThree is obtained by a method call rather
                    // than by reading getValue() from a field.
                    androidx.compose.ui.graphics.vector.ImageVector iconThree = app.icons.ModelIcons.iconThree();
                    composer.startReplaceableGroup(1459808996);
                    boolean changed2 = composer.changed(function1);
                    Object rememberedValue2 = composer.rememberedValue();
                    // Same rebuild rule as the first entry; composerEmpty is fetched once and
                    // reused for every comparison in this branch.
                    if (changed2 || rememberedValue2 == composerEmpty) {
                        rememberedValue2 = new FeedbackCallback(3, function1);
                        composer.updateRememberedValue(rememberedValue2);
                    }
                    kotlin.jvm.functions.Function0 function02 = (kotlin.jvm.functions.Function0) rememberedValue2;
                    composer.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u062f\u0633\u062a\u06cc\u0627\u0631\u0647\u0627", iconThree, function02, composer, 6);
                    // The third entry of set 0 uses iconTwo with code 4, after iconThree with code
                    // 3. Icon numbers and codes therefore do not line up one to one.
                    androidx.compose.ui.graphics.vector.ImageVector value2 = (androidx.compose.ui.graphics.vector.ImageVector) app.icons.ModelIcons.iconTwo.getValue();
                    composer.startReplaceableGroup(1459812419);
                    boolean changed3 = composer.changed(function1);
                    Object rememberedValue3 = composer.rememberedValue();
                    if (changed3 || rememberedValue3 == composerEmpty) {
                        rememberedValue3 = new FeedbackCallback(4, function1);
                        composer.updateRememberedValue(rememberedValue3);
                    }
                    kotlin.jvm.functions.Function0 function03 = (kotlin.jvm.functions.Function0) rememberedValue3;
                    composer.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u0642\u0627\u0644\u0628\u200c\u0647\u0627", value2, function03, composer, 6);
                }
                return kotlin.Unit.INSTANCE;
            // Any index other than 0 gives four entries with codes 5 to 8, using iconFour,
            // iconFive, iconSix and iconSeven in that order.
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                // Same skip test as the first set, applied to this branch's own composer variable.
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    // iconFour comes from a method call; the other three icons in this set are
                    // read through getValue().
                    androidx.compose.ui.graphics.vector.ImageVector iconFour = app.icons.ModelIcons.iconFour();
                    composer2.startReplaceableGroup(1459818535);
                    kotlin.jvm.functions.Function1 function12 = this.onClick;
                    boolean changed4 = composer2.changed(function12);
                    Object rememberedValue4 = composer2.rememberedValue();
                    Object composerEmpty2 = androidx.compose.runtime.Composer.Companion.getEmpty();
                    // Rebuilds only when onClick changed or the slot is empty, exactly as in the
                    // first set.
                    if (changed4 || rememberedValue4 == composerEmpty2) {
                        rememberedValue4 = new FeedbackCallback(5, function12);
                        composer2.updateRememberedValue(rememberedValue4);
                    }
                    kotlin.jvm.functions.Function0 function04 = (kotlin.jvm.functions.Function0) rememberedValue4;
                    composer2.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u062a\u0635\u0648\u06cc\u0631", iconFour, function04, composer2, 6);
                    androidx.compose.ui.graphics.vector.ImageVector value3 = (androidx.compose.ui.graphics.vector.ImageVector) app.icons.ModelIcons.iconFive.getValue();
                    composer2.startReplaceableGroup(1459821895);
                    boolean changed5 = composer2.changed(function12);
                    Object rememberedValue5 = composer2.rememberedValue();
                    if (changed5 || rememberedValue5 == composerEmpty2) {
                        rememberedValue5 = new FeedbackCallback(6, function12);
                        composer2.updateRememberedValue(rememberedValue5);
                    }
                    kotlin.jvm.functions.Function0 function05 = (kotlin.jvm.functions.Function0) rememberedValue5;
                    composer2.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u0648\u06cc\u062f\u06cc\u0648", value3, function05, composer2, 6);
                    androidx.compose.ui.graphics.vector.ImageVector value4 = (androidx.compose.ui.graphics.vector.ImageVector) app.icons.ModelIcons.iconSix.getValue();
                    composer2.startReplaceableGroup(1459825377);
                    boolean changed6 = composer2.changed(function12);
                    Object rememberedValue6 = composer2.rememberedValue();
                    if (changed6 || rememberedValue6 == composerEmpty2) {
                        rememberedValue6 = new FeedbackCallback(7, function12);
                        composer2.updateRememberedValue(rememberedValue6);
                    }
                    kotlin.jvm.functions.Function0 function06 = (kotlin.jvm.functions.Function0) rememberedValue6;
                    composer2.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u06af\u0627\u0644\u0631\u06cc \u0645\u0646", value4, function06, composer2, 6);
                    androidx.compose.ui.graphics.vector.ImageVector value5 = (androidx.compose.ui.graphics.vector.ImageVector) app.icons.ModelIcons.iconSeven.getValue();
                    composer2.startReplaceableGroup(1459828734);
                    boolean changed7 = composer2.changed(function12);
                    Object rememberedValue7 = composer2.rememberedValue();
                    if (changed7 || rememberedValue7 == composerEmpty2) {
                        // Last entry, code 8, shown with iconSeven; no other group in this lambda
                        // uses key 1459828734.
                        rememberedValue7 = new FeedbackCallback(8, function12);
                        composer2.updateRememberedValue(rememberedValue7);
                    }
                    kotlin.jvm.functions.Function0 function07 = (kotlin.jvm.functions.Function0) rememberedValue7;
                    composer2.endReplaceableGroup();
                    com.bumptech.glide.d_2.F("\u0627\u0633\u06a9\u0646 \u0633\u0646\u062f", value5, function07, composer2, 6);
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
