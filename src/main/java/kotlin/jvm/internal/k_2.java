/*
 * Runs a few Composer and MutableIntState calls by reflection, so the Compose objects may come
 * from any class loader. Each public method names the interface and the method, and call resolves
 * that Method against the target's own loader, caching it in METHODS. e and k issue several calls
 * in a fixed order on one composer. l reads the state and then writes it back. An unchecked
 * exception from the target comes back unwrapped; anything else becomes an IllegalStateException.
 */
package kotlin.jvm.internal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Bridge: the Compose snippets that were outlined into one holder (kotlin.jvm.internal.k_2).
 * Robolectric (the app's host here) loads every kotlin.* class from the application class loader but
 * Compose's from its sandbox loader, so a Composer or MutableIntState named in these signatures would be
 * another class than the caller's. They are taken as Object and called through the interface loaded by the
 * object's own class loader.
 */
public final class k_2 {
    /**
     * Keyed by the loader's identity hash, the type and the method name. Parameter types are not
     * part of the key, so a given name must always be called with the same parameter list.
     */
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    private k_2() {
    }

    /** Ends the current group (a node group when node), starts the replace group key and returns its remembered value. */
    public static Object e(Object composer, boolean node, int key) {
        // The current group is closed before startReplaceGroup opens the next one, which keeps the
        // groups balanced; rememberedValue then reads the next slot in the newly opened group.
        call(composer, "androidx.compose.runtime.Composer", node ? "endNode" : "endReplaceGroup", new Class<?>[0]);
        call(composer, "androidx.compose.runtime.Composer", "startReplaceGroup", new Class<?>[] {int.class}, key);
        return call(composer, "androidx.compose.runtime.Composer", "rememberedValue", new Class<?>[0]);
    }

    /** Stores the composite key hash and applies it to the node being built. */
    public static void k(int hash, Object composer, int value, Function2<Object, Integer, Unit> setter) {
        // The int hash arrives boxed as an Integer, because the parameter type is Object.
        call(composer, "androidx.compose.runtime.Composer", "updateRememberedValue", new Class<?>[] {Object.class}, hash);
        call(composer, "androidx.compose.runtime.Composer", "apply", new Class<?>[] {Object.class, Function2.class}, value, setter);
    }

    /** Adds n to the state (a MutableIntState). */
    public static void l(int n, Object state) {
        int current = (Integer) call(state, "androidx.compose.runtime.MutableIntState", "getIntValue", new Class<?>[0]);
        // The sum is not checked: Integer.MAX_VALUE plus 1 stores Integer.MIN_VALUE.
        call(state, "androidx.compose.runtime.MutableIntState", "setIntValue", new Class<?>[] {int.class}, current + n);
    }

    private static Object call(Object target, String type, String name, Class<?>[] parameters, Object... arguments) {
        try {
            ClassLoader loader = target.getClass().getClassLoader();
            String key = System.identityHashCode(loader) + "/" + type + "." + name;
            Method method = METHODS.get(key);
            // Identity hashes can repeat across loaders, so a cached Method is trusted only when
            // its declaring class came from this same loader; otherwise it is looked up again and
            // the cache entry is replaced.
            if (method == null || method.getDeclaringClass().getClassLoader() != loader) {
                // With initialize false, the interface is loaded without running its static
                // initialisers.
                method = Class.forName(type, false, loader).getMethod(name, parameters);
                METHODS.put(key, method);
            }
            return method.invoke(target, arguments);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Unchecked causes are rethrown as they are, so callers see the original Compose
            // exception.
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            // A missing class or method, or a failed access, ends here.
            throw new IllegalStateException(e);
        }
    }
}
