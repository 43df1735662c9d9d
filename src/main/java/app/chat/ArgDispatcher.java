/*
 * Replays one of five composable calls with the arguments it captured, when invoked with a
 * Composer and an int. The kind field selects the call. The three typed constructors fix kinds 0,
 * 2 and 4 and store a Function1 callback, while the general constructor takes its kind from the
 * caller and stores a Function0. invoke casts first, second and callback back to the types each
 * branch needs, so a kind must be paired with the matching field layout.
 */
package app.chat;

import static androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import org.json.JSONObject;

import app.chat.ui.UiSupport;
import app.content.PickableModel;
import app.media.MediaJobScreensKt;
import app.picker.ModelPickerComponents;
import app.settings.PasswordFieldKt;
import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Lambda implementation classes. Each holds the live lambda arguments captured
// at the call site and supplies them to the host function on invoke.
public final class ArgDispatcher implements Function2 {
    public final Object first;
    public final Object second;
    public final boolean flag;
    /**
     * Declared as the common Function type so it can hold either a Function1 (kinds 0, 2 and 4
     * from the typed constructors) or a Function0 (from the general constructor); each branch
     * casts it back.
     */
    public final Function callback;
    public final int mask;
    public final int kind;

    /**
     * General form: i becomes kind directly, and the stored callback is a Function0, which only
     * the branches for kinds 1 and 3 cast it to.
     */
    public ArgDispatcher(Object u, Object p, boolean b, Function0 f, int flags, int i) {
        kind = i;
        first = u;
        second = p;
        flag = b;
        callback = f;
        mask = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        int k = this.kind;
        Composer c = (Composer) a;
        switch (k) {
            case 0: {
                ((Number) b).intValue();
                // ORs 1 into the captured mask and passes the result through updateChangedFlags
                // before the call.
                int flags = updateChangedFlags(mask | 1);
                PasswordFieldKt.PasswordField((String) first, (Function1) callback, (String) second, flag, c, flags, 0);
                return Unit.INSTANCE;
            }
            case 1: {
                ((Number) b).getClass();
                int flags = updateChangedFlags(mask | 1);
                MediaJobScreensKt.ParamsForm((JSONObject) first, (SnapshotStateMap) second, flag, (Function0) callback, c, flags);
                return Unit.INSTANCE;
            }
            case 2: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(mask | 1);
                UiSupport.ShowPlanRow((JSONObject) first, flag, (JSONObject) second, (Function1) callback, c, flags);
                return Unit.INSTANCE;
            }
            case 3: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(mask | 1);
                com.bumptech.glide.d_2.I((String) first, (ImageVector) second, flag, (Function0) callback, c, flags);
                return Unit.INSTANCE;
            }
            // Reached for kind 4 and for any value outside 0 to 3.
            default: {
                ((Number) b).intValue();
                int flags = updateChangedFlags(mask | 1);
                ModelPickerComponents.ModelPicker((PickableModel) first, flag, (Function1) callback, (Modifier) second, c, flags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Kind 0 layout: first and second hold the two strings in the order PasswordField takes them,
     * with the Function1 between them.
     */
    public ArgDispatcher(String str, Function1 f, String str2, boolean b, int flags) {
        kind = 0;
        this.first = str;
        this.callback = f;
        this.second = str2;
        this.flag = b;
        this.mask = flags;
    }

    public ArgDispatcher(JSONObject json, boolean b, JSONObject js, Function1 f, int flags) {
        kind = 2;
        first = json;
        flag = b;
        second = js;
        callback = f;
        mask = flags;
    }

    public ArgDispatcher(PickableModel item, boolean b, Function1 f, Modifier m, int flags) {
        kind = 4;
        first = item;
        flag = b;
        callback = f;
        second = m;
        mask = flags;
    }
}
