package app.assistant2;

import app.media.GalleryListContent;

import app.media2.RpcClient;

import androidx.compose.foundation.layout.FillElement;

/**
 * Builds the sections list. The content lambda is cached and rebuilt only when an input it uses
 * changes.
 */
public final class SectionsScreenLambda implements functions.SuspendFunction2 {
    public final functions.Function0 onBack;
    public final functions.Function1 onOpen;
    public final runtime.MutableState queryState;
    public final appearance.AppTheme theme;
    public final functions.Function1 onSearch;
    public final runtime.MutableState filterState;
    public final runtime.MutableState worksState;
    public final runtime.MutableState selectionState;
    public final navigation.Navigator navigator;
    public final ChatSession session;
    public final Destination destination;
    public final RpcClient rpc;
    public final functions.SuspendFunction2 onLoad;
    public final runtime.MutableState progressState;
    public final runtime.MutableState scrollState;
    public final runtime.MutableState titleState;

    public SectionsScreenLambda(Destination destination, ChatSession chatSession, runtime.MutableState mutableState, runtime.MutableState mutableState2, runtime.MutableState mutableState3, runtime.MutableState mutableState4, runtime.MutableState mutableState5, runtime.MutableState mutableState6, runtime.MutableState mutableState7, functions.Function0 function0, functions.Function1 function1, functions.Function1 function12, functions.SuspendFunction2 suspendFunction2, navigation.Navigator navigator, appearance.AppTheme appTheme, RpcClient rpcClient) {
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
        runtime.Composer composer = (runtime.Composer) obj;
        // Same skip rule as other composables: when flags read 2 and skipping is allowed, nothing
        // is redrawn.
        if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            FillElement fillElement = androidx.compose.foundation.layout.d_2.c;
            // Padding is 12 at start, end and bottom and 4 at top; items are spaced 20 apart.
            spacing.PaddingValues paddingValues = new spacing.PaddingValues(12, 4, 12, 12);
            spacing.ColumnArrangement spacedBy = spacing.Arrangement.spacedBy(20);
            composer.startReplaceableGroup(1857372136);
            boolean changed = composer.changed(this.onBack) | composer.changed(this.onOpen);
            // Every captured value that feeds the content lambda must be checked here; one left
            // out keeps a stale lambda after that value changes.
            boolean changed3 = changed | composer.changed(this.queryState) | composer.changed(this.theme) | composer.changed(this.onSearch) | composer.changed(this.filterState) | composer.changed(this.worksState) | composer.changed(this.selectionState);
            navigation.Navigator navigator = this.navigator;
            // Instance checks compare these objects by identity rather than by equals.
            boolean changedInstance = changed3 | composer.changedInstance(navigator) | composer.changedInstance(this.session) | composer.changedInstance(this.destination) | composer.changedInstance(this.rpc) | composer.changed(this.onLoad) | composer.changed(this.progressState);
            Object rememberedValue = composer.rememberedValue();
            if (changedInstance || rememberedValue == runtime.ComposerKt.EMPTY) {
                // scrollState and titleState are passed in but not checked above, so swapping
                // those objects alone does not rebuild the lambda.
                rememberedValue = new GalleryListContent(this.destination, this.session, this.queryState, this.scrollState, this.titleState, this.filterState, this.worksState, this.selectionState, this.progressState, this.onBack, this.onOpen, this.onSearch, this.onLoad, navigator, this.theme, this.rpc);
                composer.updateRememberedValue(rememberedValue);
            }
            composer.endGroup(false);
            // 24582 and 234 are the changed and default masks for this call; they must match which
            // arguments are given and which use defaults.
            widgets.AuthButton.Button(fillElement, null, paddingValues, false, spacedBy, null, null, false, (functions.Function1) rememberedValue, composer, 24582, 234);
        }
        return core.Unit.INSTANCE;
    }
}
