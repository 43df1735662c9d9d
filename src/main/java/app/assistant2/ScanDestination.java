/*
 * Singleton navigation destination that routes by the name "scan" and prints as "Scan".
 */
package app.assistant2;

public final class ScanDestination implements Destination {
	public static final ScanDestination INSTANCE = new ScanDestination();

	@Override 
	public final String getRouteName() {
		return "scan";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality is by type alone: any ScanDestination matches, which is why hashCode can return
		// one fixed value.
		if (!(other instanceof ScanDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return 1075656031;
	}

	@Override
	public final String toString() {
		return "Scan";
	}
}
