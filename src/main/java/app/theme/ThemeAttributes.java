package app.theme;

/**
 * Holds attribute ids for use with a styleable lookup.
 */
public abstract class ThemeAttributes {
    // Styleable attribute ids.
    public static final int[] attrs = {16842755, 16842961};
}
