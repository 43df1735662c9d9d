package app.media;

public abstract class ComposableLambdaCache {
    /**
     * Shared composable lambda, created once and reused instead of rebuilt on every composition.
     */
    public static final X.a_2 LAMBDA = new X.a_2(-108474853, ItemContent.LAYOUT_ITEM, false);
}
