/*
 * Markdown table block holding header cells, column alignments and rows, compared and hashed over
 * all three lists.
 */
package app.content;

import java.util.ArrayList;

public final class Table implements MarkdownBlock {
    public final ArrayList header;
    public final ArrayList align;
    public final ArrayList rows;

    /**
     * The lists are stored by reference, and nothing here ties the lengths of header, align and
     * rows together.
     */
    public Table(ArrayList header, ArrayList align, ArrayList rows) {
        this.header = header;
        this.align = align;
        this.rows = rows;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Table)) {
            return false;
        }
        Table table = (Table) obj;
        // header is compared first; a mismatch returns false before align and rows are examined.
        if (!this.header.equals(table.header)) {
            return false;
        }
        return this.align.equals(table.align) && this.rows.equals(table.rows);
    }

    @Override
    public final int hashCode() {
        // Computes (header*31 + align)*31 + rows, which stays consistent with equals because it
        // uses the same three fields.
        return this.rows.hashCode() + ((this.align.hashCode() + (this.header.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Table(header=" + this.header + ", align=" + this.align + ", rows=" + this.rows + ")";
    }
}
