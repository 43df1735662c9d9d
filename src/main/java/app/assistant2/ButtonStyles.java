/*
 * Builds three shared composable lambdas once, when the class is first loaded. Each one wraps a
 * different ListItemContent constant under its own fixed integer key.
 */
package app.assistant2;

public abstract class ButtonStyles {
    public static final composition.ComposableLambda primaryStyle;
    public static final composition.ComposableLambda secondaryStyle;
    public static final composition.ComposableLambda tertiaryStyle;

    static {
        // Each field pairs one key with one content constant, and all three get the same false
        // third argument; keep each key with its content when editing.
        ListItemContent listItemContent = ListItemContent.EmptyItemC;
        primaryStyle = new composition.ComposableLambda(1910557653, listItemContent, false);
        ListItemContent listItemContent2 = ListItemContent.NoTemplateItem;
        secondaryStyle = new composition.ComposableLambda(1307003869, listItemContent2, false);
        ListItemContent listItemContent3 = ListItemContent.UnmatchedTemplateItem;
        tertiaryStyle = new composition.ComposableLambda(1293240953, listItemContent3, false);
    }
}
