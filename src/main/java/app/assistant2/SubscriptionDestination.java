/*
 * Singleton navigation destination for the "subscription" route, with "Subscription" as its
 * toString label.
 */
package app.assistant2;

public final class SubscriptionDestination implements Destination {
	public static final SubscriptionDestination INSTANCE = new SubscriptionDestination();

	@Override
	public final String getRouteName() {
		return "subscription";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Any SubscriptionDestination counts as equal here, which keeps the constant hashCode
		// correct even for extra instances.
		if (!(other instanceof SubscriptionDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return -916863489;
	}

	@Override
	public final String toString() {
		return "Subscription";
	}
}
