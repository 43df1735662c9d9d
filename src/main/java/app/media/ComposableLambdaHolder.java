package app.media;

public abstract class ComposableLambdaHolder {
    /**
     * Shared composable lambda, created once and reused instead of rebuilt on every composition.
     */
    public static final X.a_2 LAMBDA = new X.a_2(-507974799, ItemContent.TEXT_ITEM, false);
}
