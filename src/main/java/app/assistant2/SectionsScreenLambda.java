/*
 * Composable content that draws AuthButton.Button with a fill modifier, fixed padding, spacing of
 * 20 and a content lambda. That lambda is a GalleryListContent built from sixteen captured values
 * and cached in the composer. The cache is rebuilt only when one of the compared inputs changes,
 * so recomposition alone does not create new content.
 */
package app.assistant2;

import app.media.GalleryListContent;

import app.media2.RpcClient;


public final class SectionsScreenLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function0 onBack;
    public final kotlin.jvm.functions.Function1 onOpen;
    public final androidx.compose.runtime.MutableState queryState;
    public final app.lima.theme.LimaColors theme;
    public final kotlin.jvm.functions.Function1 onSearch;
    public final androidx.compose.runtime.MutableState filterState;
    public final androidx.compose.runtime.MutableState worksState;
    public final androidx.compose.runtime.MutableState selectionState;
    public final kotlinx.coroutines.CoroutineScope navigator;
    public final ChatSession session;
    public final Destination destination;
    public final RpcClient rpc;
    public final g4.e_2 onLoad;
    public final androidx.compose.runtime.MutableState progressState;
    public final androidx.compose.runtime.MutableState scrollState;
    public final androidx.compose.runtime.MutableState titleState;

    /**
     * The state parameters map in order to queryState, filterState, worksState, selectionState,
     * progressState, scrollState and titleState. function0, function1 and function12 become
     * onBack, onOpen and onSearch.
     */
    public SectionsScreenLambda(Destination destination, ChatSession chatSession, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, androidx.compose.runtime.MutableState mutableState5, androidx.compose.runtime.MutableState mutableState6, androidx.compose.runtime.MutableState mutableState7, kotlin.jvm.functions.Function0 function0, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function1 function12, g4.e_2 suspendFunction2, kotlinx.coroutines.CoroutineScope navigator, app.lima.theme.LimaColors appTheme, RpcClient rpcClient) {
        this.onBack = function0;
        this.onOpen = function1;
        this.queryState = mutableState;
        this.theme = appTheme;
        this.onSearch = function12;
        this.filterState = mutableState2;
        this.worksState = mutableState3;
        this.selectionState = mutableState4;
        this.navigator = navigator;
        this.session = chatSession;
        this.destination = destination;
        this.rpc = rpcClient;
        this.onLoad = suspendFunction2;
        this.progressState = mutableState5;
        this.scrollState = mutableState6;
        this.titleState = mutableState7;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Skips when the low two changed bits equal 2 and the composer can skip. For example,
        // flags 2 can skip, while flags 3 always draw.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            androidx.compose.ui.Modifier fillElement = androidx.compose.foundation.layout.d_2.c;
            // The padding values and the spacing are rebuilt on every pass and go straight to
            // Button; they are not part of the cache check.
            androidx.compose.foundation.layout.PaddingValues paddingValues = layout.LayoutNamesKt.PaddingInsets(12, 4, 12, 12);
            androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical spacedBy = layout.Arrangements.INSTANCE.spacedBy(20);
            composer.startReplaceableGroup(1857372136);
            // The non-short-circuit | makes every changed call run, since each call reads and
            // records its own slot. With ||, an early true would skip the later calls and misalign
            // the slots.
            boolean changed = composer.changed(this.onBack) | composer.changed(this.onOpen);
            boolean changed3 = changed | composer.changed(this.queryState) | composer.changed(this.theme) | composer.changed(this.onSearch) | composer.changed(this.filterState) | composer.changed(this.worksState) | composer.changed(this.selectionState);
            kotlinx.coroutines.CoroutineScope navigator = this.navigator;
            // changed compares by equality, changedInstance by identity. So navigator, session,
            // destination and rpc count as changed only when a different object is passed.
            boolean changedInstance = changed3 | composer.changedInstance(navigator) | composer.changedInstance(this.session) | composer.changedInstance(this.destination) | composer.changedInstance(this.rpc) | composer.changed(this.onLoad) | composer.changed(this.progressState);
            Object rememberedValue = composer.rememberedValue();
            // A new GalleryListContent is built on first composition or when any compared input
            // changed; otherwise the stored instance is reused.
            if (changedInstance || rememberedValue == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                // Argument order here differs from this class's constructor: scrollState and
                // titleState come right after queryState.
                rememberedValue = new GalleryListContent(this.destination, this.session, this.queryState, this.scrollState, this.titleState, this.filterState, this.worksState, this.selectionState, this.progressState, this.onBack, this.onOpen, this.onSearch, this.onLoad, navigator, this.theme, this.rpc);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endReplaceableGroup();
            // The cached value is passed as the one-argument content lambda, together with the
            // literal flags 24582 and 234.
            components.AuthButton.Button(fillElement, null, paddingValues, false, spacedBy, null, null, false, (kotlin.jvm.functions.Function1) rememberedValue, composer, 24582, 234);
        }
        return kotlin.Unit.INSTANCE;
    }
}
