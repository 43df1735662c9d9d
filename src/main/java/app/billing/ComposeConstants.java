/*
 * Holds two shared ComposableLambda objects, wrapping PendingPaymentCard.instance and
 * EmptyContentLambda.instance, built once at class load.
 */
package app.billing;

import composable.ComposableLambda;

public abstract class ComposeConstants {
    public static final ComposableLambda lambdaPrimary = new ComposableLambda(-210458692, PendingPaymentCard.instance, false);
    public static final ComposableLambda lambdaSecondary = new ComposableLambda(-1534889239, EmptyContentLambda.instance, false);
}
