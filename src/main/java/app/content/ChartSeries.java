/*
 * Value type pairing a series name with its numeric values and literal strings, compared and
 * hashed over all three fields.
 */
package app.content;

import java.util.ArrayList;

public final class ChartSeries {
    public final String name;
    public final ArrayList<Double> values;
    public final ArrayList<String> literals;

    /**
     * The lists are kept by reference, so changing them later changes the results of equals and
     * hashCode.
     */
    public ChartSeries(String name, ArrayList<Double> values, ArrayList<String> literals) {
        this.name = name;
        this.values = values;
        this.literals = literals;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChartSeries)) {
            return false;
        }
        ChartSeries chartSeries = (ChartSeries) obj;
        return this.name.equals(chartSeries.name) && this.values.equals(chartSeries.values) && this.literals.equals(chartSeries.literals);
    }

    @Override
    public final int hashCode() {
        // Computes (name*31 + values)*31 + literals over the same fields that equals compares; a
        // null field makes it throw NullPointerException.
        return this.literals.hashCode() + ((this.values.hashCode() + (this.name.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ChartSeries(name=" + this.name + ", values=" + this.values + ", literals=" + this.literals + ")";
    }
}
