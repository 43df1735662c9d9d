/*
 * Holds one composable lambda instance, created once from ItemContent.TEXT_ITEM with a fixed key
 * and tracking off.
 */
package app.media;

public abstract class ComposableLambdaHolder {
    public static final androidx.compose.runtime.internal.ComposableLambda LAMBDA = androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(-507974799, false, ItemContent.TEXT_ITEM);
}
