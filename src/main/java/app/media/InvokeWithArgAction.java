/*
 * A zero-argument action that passes its captured GalleryWork to the captured one-argument
 * function and returns Unit. The constructor's third argument becomes classId. All three branches
 * make the same call, so every classId value behaves alike.
 */
package app.media;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class InvokeWithArgAction implements Function0 {
    public final int classId;
    public final Function1 $onDismiss;
    public final GalleryWork $item;

    public InvokeWithArgAction(Function1 function1, GalleryWork galleryWork, int i) {
        this.classId = i;
        this.$onDismiss = function1;
        this.$item = galleryWork;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                this.$onDismiss.invoke(this.$item);
                return Unit.INSTANCE;
            case 1:
                this.$onDismiss.invoke(this.$item);
                return Unit.INSTANCE;
            default:
                this.$onDismiss.invoke(this.$item);
                return Unit.INSTANCE;
        }
    }
}
