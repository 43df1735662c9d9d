/*
 * Singleton navigation destination whose route name is "templates" and whose toString label is
 * "Templates".
 */
package app.assistant2;

public final class TemplatesDestination implements Destination {
	public static final TemplatesDestination INSTANCE = new TemplatesDestination();

	@Override 
	public final String getRouteName() {
		return "templates";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Type check only, so all TemplatesDestination objects compare equal, which fits the fixed
		// hashCode below.
		if (!(other instanceof TemplatesDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return 1163088279;
	}

	@Override
	public final String toString() {
		return "Templates";
	}
}
