/*
 * Singleton navigation destination whose route name is "settings" and whose toString label is
 * "Settings".
 */
package app.assistant2;

public final class SettingsDestination implements Destination {
	public static final SettingsDestination INSTANCE = new SettingsDestination();

	@Override 
	public final String getRouteName() {
		return "settings";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Type check only, so all SettingsDestination objects compare equal, which fits the fixed
		// hashCode below.
		if (!(other instanceof SettingsDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return 1685318149;
	}

	@Override
	public final String toString() {
		return "Settings";
	}
}
