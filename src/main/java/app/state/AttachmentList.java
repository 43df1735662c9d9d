package app.state;

import java.util.ArrayList;

/** Bridge: the list CleanupHandle's kind 2 takes its item out of on dispose. */
public final class AttachmentList extends ArrayList<Object> {
}
