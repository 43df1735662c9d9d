/*
 * Singleton navigation destination for the "team" route, printing as "Team".
 */
package app.assistant2;

public final class TeamDestination implements Destination {
	public static final TeamDestination INSTANCE = new TeamDestination();

	@Override 
	public final String getRouteName() {
		return "team";
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Equality is by class alone, so every TeamDestination matches INSTANCE, and hashCode can
		// be one constant.
		if (!(other instanceof TeamDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return 1075687743;
	}

	@Override
	public final String toString() {
		return "Team";
	}
}
