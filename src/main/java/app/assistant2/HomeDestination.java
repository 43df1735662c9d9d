package app.assistant2;

/** ProjectsDestination under the name the Projects tile and the media actions call it by. */
public final class HomeDestination {
    public static final ProjectsDestination INSTANCE = ProjectsDestination.INSTANCE;

    private HomeDestination() {
    }
}
