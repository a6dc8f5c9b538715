/*
 * Pairs one child table column with the parent column it references inside a CacheForeignKey.
 */
package net.taldatec.transaction;

import java.io.Serializable;

public class CacheForeignKeyColumn implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set only by the constructor; neither reference is checked for null.
     */
    private CacheTableColumn column;
    private CacheTableColumn parentColumn;

    public CacheForeignKeyColumn(CacheTableColumn column, CacheTableColumn parentColumn) {
        this.column = column;
        this.parentColumn = parentColumn;
    }

    /**
     * @return the column
     */
    public CacheTableColumn getColumn() {
        return column;
    }

    /**
     * @return the parentColumn
     */
    public CacheTableColumn getParentColumn() {
        return parentColumn;
    }

}
