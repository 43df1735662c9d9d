/*
 * Builds, at class load, two int tables that give case numbers from 1 upward and leave 0 in slots
 * never written. One is indexed by ButtonSize ordinal and the other is sized to ButtonVariant.
 * Only the ButtonVariant-sized table is published.
 */
package app.content;

import app.lima.theme.ButtonSize;
import app.lima.theme.ButtonVariant;

public abstract class ButtonSwitchMaps {
    /**
     * Assigned once in the static block. Its length equals ButtonVariant.values().length, and
     * unset slots read 0.
     */
    public static final int[] $SwitchMap$w3$AppIcons;

    static {
        // Ordinal table for AppIcons; it is built but not stored.
        int[] sizeOrdinals = new int[ButtonSize.values().length];
        // Each write has its own try, so a NoSuchFieldError for one absent constant leaves only
        // that slot at 0 while the others still fill.
        try {
            sizeOrdinals[ButtonSize.Xs.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            sizeOrdinals[ButtonSize.IconXs.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            sizeOrdinals[ButtonSize.Lg.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            sizeOrdinals[ButtonSize.IconLg.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            sizeOrdinals[ButtonSize.Icon.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            sizeOrdinals[ButtonSize.IconSm.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        int[] kindOrdinals = new int[ButtonVariant.values().length];
        try {
            // Positions here are fixed rather than taken from ordinal(): position 2 gets 4 and
            // position 3 gets 3.
            kindOrdinals[0] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            // Reading Primary is the step that can throw here; if it does, the write on the next
            // line is skipped.
            ButtonVariant primary = ButtonVariant.Primary;
            kindOrdinals[1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonVariant primary = ButtonVariant.Primary;
            kindOrdinals[3] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonVariant primary = ButtonVariant.Primary;
            kindOrdinals[2] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            ButtonVariant primary = ButtonVariant.Primary;
            kindOrdinals[4] = 5;
        } catch (NoSuchFieldError ignored) {}
        // The published field holds the ButtonKind table.
        $SwitchMap$w3$AppIcons = kindOrdinals;
    }
}
