/*
 * Builds five shared composable lambdas once, at class load. Each pairs a fixed integer key with a
 * content object: ConversationSummaryContent.INSTANCE for the first, and a distinct
 * ListItemContent constant for each of the other four.
 */
package app.assistant2;

public abstract class IconDefinitions {
    public static final composition.ComposableLambda homeIcon;
    public static final composition.ComposableLambda searchIcon;
    public static final composition.ComposableLambda settingsIcon;
    public static final composition.ComposableLambda libraryIcon;
    public static final composition.ComposableLambda helpIcon;

    static {
        // All five fields are final and assigned only here, in declaration order, and every lambda
        // gets the same false third argument. Field names and content constant names do not match,
        // so check the constant to see what each field wraps.
        ConversationSummaryContent conversationSummaryContent = ConversationSummaryContent.INSTANCE;
        homeIcon = new composition.ComposableLambda(-1867157532, conversationSummaryContent, false);
        ListItemContent listItemContent = ListItemContent.EmptyItemA;
        searchIcon = new composition.ComposableLambda(2135245458, listItemContent, false);
        ListItemContent listItemContent2 = ListItemContent.NotFoundItem;
        settingsIcon = new composition.ComposableLambda(834707, listItemContent2, false);
        ListItemContent listItemContent3 = ListItemContent.EmptyItemB;
        libraryIcon = new composition.ComposableLambda(-1443960822, listItemContent3, false);
        ListItemContent listItemContent4 = ListItemContent.NoFavoritesItem;
        helpIcon = new composition.ComposableLambda(-547729652, listItemContent4, false);
    }
}
