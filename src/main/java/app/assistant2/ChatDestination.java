package app.assistant2;

/** TemplatesDestination under the name the Templates tile calls it by. */
public final class ChatDestination {
    public static final TemplatesDestination INSTANCE = TemplatesDestination.INSTANCE;

    private ChatDestination() {
    }
}
