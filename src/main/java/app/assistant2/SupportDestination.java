/*
 * Singleton navigation destination that routes by "support" and prints as "Support".
 */
package app.assistant2;

public final class SupportDestination implements Destination {
	public static final SupportDestination INSTANCE = new SupportDestination();

	@Override
	public final String getRouteName() {
		return "support";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality needs only the type, so any SupportDestination matches INSTANCE, consistent
		// with the fixed hashCode.
		if (!(other instanceof SupportDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return 647171501;
	}

	@Override
	public final String toString() {
		return "Support";
	}
}
