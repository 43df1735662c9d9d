/*
 * Gathers static Java entry points: Kotlin Result and range helpers, Offset boxing, a cleaner that
 * turns Markdown into text for speech, and forwarders to composables in compiled form. Offset is a
 * value class whose raw form is a long, so k builds that long through OffsetKt and boxes it with a
 * method handle found once when the class loads. j0 wraps an until range in Until and Step, where
 * Step always holds the next hasNext answer in f, so a loop tests f and calls b() for each value.
 */
package com.bumptech.glide;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.OffsetKt;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import kotlin.ResultKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/**
 * Bridge: the R8-merged static holder com.bumptech.glide.c_2, with the members called so far: h0 is
 * Result's throwOnFailure and F its createFailure; C is coerceIn (float); j0 is RangesKt.until, whose iterator reads as the code uses it (f is
 * hasNext, b() is nextInt()); k is OffsetKt.Offset, handed back boxed so Kotlin callers get an Offset.
 */
public final class c_2 {
    /**
     * Resolved once in the static block. If box-impl cannot be found, class loading fails with
     * ExceptionInInitializerError, so no later call can run without the handle.
     */
    private static final MethodHandle BOX_OFFSET;

    static {
        try {
            BOX_OFFSET = MethodHandles.lookup().findStatic(Offset.class, "box-impl", MethodType.methodType(Offset.class, long.class));
        } catch (ReflectiveOperationException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    private c_2() {
    }

    /** Result's createFailure: the failed outcome that holds [error]. */
    public static Object F(Throwable error) {
        // Returns Kotlin's internal failure wrapper as a plain Object, which is the form h0
        // expects when it rethrows the held error.
        return ResultKt.createFailure(error);
    }

    /** RangesKt.coerceIn for floats. */
    public static float C(float value, float min, float max) {
        // Throws IllegalArgumentException when min is greater than max. For example, C(1.5f, 0f,
        // 1f) gives 1f and C(-2f, 0f, 1f) gives 0f.
        return RangesKt.coerceIn(value, min, max);
    }

    public static void h0(Object result) {
        // Throws the held Throwable when result is a failure built by F; for any other value it
        // returns without doing anything.
        ResultKt.throwOnFailure(result);
    }

    public static Offset k(float x, float y) {
        try {
            // invokeExact needs the exact types of the handle, a long in and an Offset out, which
            // OffsetKt.Offset's long and the cast provide. Any throwable from the call is
            // rewrapped as IllegalStateException.
            return (Offset) BOX_OFFSET.invokeExact(OffsetKt.Offset(x, y));
        } catch (Throwable e) {
            throw new IllegalStateException(e);
        }
    }

    public static Until j0(int from, int to) {
        // until excludes its upper bound: j0(0, 3) yields 0, 1 and 2, while j0(3, 3) and j0(5, 3)
        // yield nothing.
        return new Until(RangesKt.until(from, to));
    }

    /**
     * Each call to iterator() starts a fresh Step at the range's first value, so the same Until
     * can be looped over more than once.
     */
    public static final class Until {
        private final IntRange range;

        Until(IntRange range) {
            this.range = range;
        }

        public Step iterator() {
            return new Step(range.iterator());
        }
    }

    public static final class Step {
        private final IntIterator iterator;
        public boolean f;

        Step(IntIterator iterator) {
            this.iterator = iterator;
            // f is set here, before any b() call, so an empty range reads false straight away and
            // its loop body never runs.
            f = iterator.hasNext();
        }

        public int b() {
            // Takes the next value and then refreshes f. After j0(0, 2), the first call gives 0
            // with f true and the second gives 1 with f false. Calling b() once f is false throws
            // NoSuchElementException.
            int value = iterator.nextInt();
            f = iterator.hasNext();
            return value;
        }
    }

    /**
     * A reply's Markdown as text to be read aloud: fenced code blocks are left out, links keep their
     * text, and the marks of headings, emphasis, quotes, lists and tables are dropped.
     */
    public static String c0(String markdown) {
        // Code fences are removed first so the marks inside code never reach the later steps. (?s)
        // lets the dot cross lines, an unclosed fence swallows everything to the end of the text,
        // and each block becomes a single space.
        String text = markdown.replaceAll("(?s)```.*?(```|$)", " ");
        // Images and links alike keep only their bracketed text, so "[docs](x)" becomes "docs" and
        // "![](y)" disappears.
        text = text.replaceAll("!?\\[([^\\]]*)\\]\\([^)]*\\)", "$1");
        // (?m) makes ^ and $ match at each line. This strips leading heading hashes, quote marks,
        // bullet markers and numbered-list markers such as "1. ", and empties table separator
        // lines such as "|---|:--:|".
        text = text.replaceAll("(?m)^\\s*(#+|>+|[-*+]\\s|\\d+[.)]\\s|\\|?[-:| ]{3,}\\|?\\s*$)", "");
        // Any remaining run of emphasis, code, strike or pipe marks becomes one space, so
        // "**bold**" becomes " bold " before the spacing below is tidied.
        text = text.replaceAll("[*_`~|]+", " ");
        // Runs of spaces and tabs collapse to one space. Then every stretch of whitespace
        // containing a newline becomes a single newline, so "a \n\n b" becomes "a\nb", and finally
        // the ends are trimmed.
        return text.replaceAll("[ \\t]+", " ").replaceAll("\\s*\n\\s*", "\n").trim();
    }

    /** The kit's page header (PageHeader: back, title, subtitle and the actions slot) in compiled form; it has no defaults. */
    public static void n(String title, kotlin.jvm.functions.Function0 onBack, String subtitle, kotlin.jvm.functions.Function2 actions,
            androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // The defaults mask is never read, so a caller has to supply subtitle and actions itself.
        app.lima.theme.PagePartsKt.PageHeader(title, onBack, subtitle, actions, composer, changed);
    }
    /** The models a plan (or a product's plan) opens, of [models] (JsonRenderLambda restarts it): app.plans.PlanModelList. */
    public static void a(org.json.JSONObject owner, java.util.List models, androidx.compose.runtime.Composer composer, int changed) {
        // This and the forwarders below pass composer and changed through unchanged, so the called
        // composable applies its own skipping to the caller's mask.
        app.plans.PlanModelsKt.PlanModelList(owner, models, composer, changed);
    }

    /** The payments (ItemsListLambda restarts it): app.billing.PaymentsSection, a spinner while loading, a payment's invoice through [onOpen]. */
    public static void c(java.util.List payments, boolean loading, kotlin.jvm.functions.Function1 onOpen, androidx.compose.runtime.Composer composer, int changed) {
        app.billing.WalletScreenKt.PaymentsSection(payments, loading, onOpen, composer, changed);
    }

    /** A document's row in the project's documents card (DocumentRow): its name and its delete. */
    public static void g(org.json.JSONObject document, kotlin.jvm.functions.Function0 onDelete, androidx.compose.runtime.Composer composer, int changed) {
        app.assistant.DocumentSectionPartsKt.DocumentRow(document, onDelete, composer, changed);
    }

    /** The name editor of ComponentInvoker kind 0 (NameEditRow), in its compiled form. */
    public static void l(String name, kotlin.jvm.functions.Function1 onChange, kotlin.jvm.functions.Function1 onSave, kotlin.jvm.functions.Function0 onCancel, kotlin.jvm.functions.Function1 onDelete, androidx.compose.runtime.Composer composer, int changed) {
        NameEditRowKt.NameEditRow(name, onChange, onSave, onCancel, onDelete, composer, changed);
    }

    /** shadow(elevation dp, shape) in its default-mask form: bit 1 leaves the shape at RectangleShape (the later bits, clip and colours, at theirs). */
    public static androidx.compose.ui.Modifier b0(androidx.compose.ui.Modifier modifier, float elevation, androidx.compose.ui.graphics.Shape shape, int mask) {
        // Only mask & 2 is read. With that bit set, null replaces the shape: mask 2 ignores the
        // shape argument, while mask 0 or 1 keeps it. Clip and colours never reach this call,
        // whatever other bits are set.
        return androidx.compose.ui.draw.a_2.shadow(modifier, elevation, (mask & 2) != 0 ? null : shape);
    }

    /** CollectionsKt.first: the list's first element (StateSetterAction kind 7's annual label). */
    public static Object q(java.util.List<?> list) {
        // Throws NoSuchElementException on an empty list rather than returning null.
        return kotlin.collections.CollectionsKt.first(list);
    }

    /** A labelled value with its copy (ActionInvoker kind 0): app.content.CopyRow. */
    public static void i(String label, String value, kotlin.jvm.functions.Function0 onCopy, androidx.compose.runtime.Composer composer, int changed) {
        app.content.AnswerPartsKt.CopyRow(label, value, onCopy, composer, changed);
    }

    /** The line under an answer's title (DispatchCallback kind 1): app.content.AnswerSubtitle. */
    public static void j(String text, androidx.compose.runtime.Composer composer, int changed) {
        app.content.AnswerPartsKt.AnswerSubtitle(text, composer, changed);
    }
}
