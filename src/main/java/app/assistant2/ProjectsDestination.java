/*
 * Singleton navigation destination: getRouteName gives "projects" for routing, and toString gives
 * the label "Projects".
 */
package app.assistant2;

public final class ProjectsDestination implements Destination {
	public static final ProjectsDestination INSTANCE = new ProjectsDestination();

	@Override
	public final String getRouteName() {
		return "projects";
	}
 
	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Every ProjectsDestination equals every other, so equality does not depend on using
		// INSTANCE, and the constant hashCode stays consistent with that.
		if (!(other instanceof ProjectsDestination)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return -748009892;
	}

	@Override
	public final String toString() {
		return "Projects";
	}
}
