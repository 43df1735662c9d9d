/*
 * No-argument action that starts an activity-result launcher with a fixed input chosen by which: a
 * fixed file name, a single MIME pattern, or an array of MIME types. The argument's type differs
 * by case: String for 0, 2 and 4, and String array for 1 and 3. Each instance must therefore wrap
 * a launcher registered for the matching input type.
 */
package app.chat;

import androidx.activity.result.ActivityResultLauncher;

import app.support.TicketUtilsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FilePickerLauncher implements Function0 {
    public final ActivityResultLauncher launcher;
    public final int which;

    public FilePickerLauncher(ActivityResultLauncher launcher, int which) {
        this.which = which;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.which) {
            case 0:
                this.launcher.launch("اسکن.xlsx");
                break;
            case 1:
                this.launcher.launch(new String[]{"image/*", "application/pdf"});
                break;
            case 2:
                this.launcher.launch("image/*");
                break;
            case 3:
                this.launcher.launch(new String[]{"application/pdf", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "text/plain", "text/csv", "text/markdown"});
                break;
            case 4:
                this.launcher.launch("image/*");
                break;
            default:
                // Any value above 4, or any negative value, uses the type list that TicketUtilsKt
                // supplies.
                this.launcher.launch(TicketUtilsKt.getAllowedMimeTypes());
                break;
        }
        return Unit.INSTANCE;
    }
}
