/*
 * Holds the Compose UI node factory and its four setters as static fields, each read once from
 * ComposeUiNode.Companion when the class initializes. Each setter takes the node as its first
 * argument and returns Unit.
 */
package z0;

import androidx.compose.ui.node.ComposeUiNode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Bridge: ComposeUiNode's constructor and setters (published for inlined layouts) under the renamed holder
 * z0.j_2: b Constructor, d SetModifier, e SetResolvedCompositionLocals, f SetMeasurePolicy, g SetCompositeKeyHash;
 * the node type is erased to Object, as the compiled code holds them.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class j_2 {
    // The raw casts drop the node's type, so handing a setter an object that is not a node
    // compiles and fails only when the function runs.
    public static final Function0<Object> b = (Function0) ComposeUiNode.Companion.getConstructor();
    public static final Function2<Object, androidx.compose.ui.Modifier, Unit> d = (Function2) ComposeUiNode.Companion.getSetModifier();
    public static final Function2<Object, androidx.compose.runtime.CompositionLocalMap, Unit> e = (Function2) ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2<Object, androidx.compose.ui.layout.MeasurePolicy, Unit> f = (Function2) ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2<Object, Integer, Unit> g = (Function2) ComposeUiNode.Companion.getSetCompositeKeyHash();

    private j_2() {
    }
}
