/*
 * Singleton navigation destination whose route name is the hyphenated "support-new", while
 * toString returns "SupportNew".
 */
package app.assistant2;

public final class SupportNewDestination implements Destination {
	public static final SupportNewDestination INSTANCE = new SupportNewDestination();

	@Override
	public final String getRouteName() {
		return "support-new";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Any SupportNewDestination is equal to any other, so the constant hashCode stays
		// consistent with equals.
		if (!(other instanceof SupportNewDestination)) {
			return false;
		}
		return true;
	}
 
	@Override
	public final int hashCode() {
		return -221927245;
	}

	@Override
	public final String toString() {
		return "SupportNew";
	}
}
