/*
 * Restart lambda that redraws one composable chosen by which. It passes the single stored object
 * after casting it to the type that composable takes: a List, a UsageEntry, a ComposableLambda, a
 * StudyQuiz or a PageInfo. An object of the wrong type for the stored which fails with
 * ClassCastException only when invoke runs, not at construction.
 */
package app.chat;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.ui.components.UiHelpers;
import app.content.PageInfo;
import app.content.StudyQuiz;
import app.models.ModelSectionComponents;
import app.pager.PagerUtils;
import app.plans.UsageEntry;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ListActionDispatcher implements Function2 {
    public final int which;
    /**
     * Typed as Object so one class can hold every case's argument; its real type is tied to which.
     */
    public final Object $action;
    public final int $$changed;

    /**
     * Arguments come as flags first, then which, then the object.
     */
    public ListActionDispatcher(int changed, int which, Object action) {
        this.which = which;
        this.$action = action;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.which) {
            case 0:
                ((Integer) changed).intValue();
                com.bumptech.glide.d_2.y((List) this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                ((Integer) changed).intValue();
                UiHelpers.ModelCard((UsageEntry) this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                ((Integer) changed).intValue();
                ModelSectionComponents.ModelSection((androidx.compose.runtime.internal.ComposableLambda) this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                ((Integer) changed).intValue();
                PagerUtils.showResultHeader((StudyQuiz) this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            // Any value other than 0 to 3, including negative values, treats the object as a
            // PageInfo.
            default:
                ((Integer) changed).intValue();
                PagerUtils.showPageCounter((PageInfo) this.$action, (Composer) composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
