/*
 * Singleton navigation destination that routes by "upgrade" and prints as "Upgrade".
 */
package app.assistant2;

public final class UpgradeDestination implements Destination {
	public static final UpgradeDestination INSTANCE = new UpgradeDestination();

	@Override
	public final String getRouteName() {
		return "upgrade";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Any UpgradeDestination counts as equal, so the constant hashCode stays consistent with
		// equals.
		if (!(other instanceof UpgradeDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return -2024200198;
	}

	@Override
	public final String toString() {
		return "Upgrade";
	}
}
