/*
 * Holds one composable lambda instance, created once from ItemContent.LAYOUT_ITEM with a fixed key
 * and tracking off.
 */
package app.media;

public abstract class ComposableLambdaCache {
    public static final androidx.compose.runtime.internal.ComposableLambda LAMBDA = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-108474853, false, ItemContent.LAYOUT_ITEM);
}
