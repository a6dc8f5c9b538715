/*
 * Describes a foreign key between two CacheTables as ordered pairs of child and parent columns,
 * and renders it as an ALTER TABLE statement with or without ON UPDATE CASCADE. Columns are added
 * by name after construction, and both SQL methods join them in the order they were added.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

public class CacheForeignKey implements Serializable {

    private static final long serialVersionUID = 1L;

    private String foreignKeyName;
    private CacheTable table;
    private CacheTable parentTable;
    private Vector<CacheForeignKeyColumn> foreignKeyColumns;
    /**
     * Stored and returned only; no SQL here reads it.
     */
    private String replication;

    public CacheForeignKey(String foreignKeyName, CacheTable table, CacheTable parentTable) {
        foreignKeyColumns = new Vector<CacheForeignKeyColumn>();
        this.foreignKeyName = foreignKeyName;
        this.table = table;
        this.parentTable = parentTable;
    }

    public void addForeignKeyColumn(String name, String parentName) throws TransactException {
        // Both names are resolved against the tables given at construction; a later setTable or
        // setParentTable leaves columns already added pointing at the old tables.
        CacheForeignKeyColumn fkc = new CacheForeignKeyColumn(table.getCacheTableColumn(name), parentTable.getCacheTableColumn(parentName));
        // The Vector keeps insertion order, which pairs the nth child column with the nth parent
        // column in the SQL.
        foreignKeyColumns.add(fkc);
    }

    public String getCreateSQL() {
        StringBuffer buf = new StringBuffer();
        String list = "";
        String refList = "";
        String sep = "";
        Iterator<CacheForeignKeyColumn> it = foreignKeyColumns.iterator();
        while (it.hasNext()) {
            CacheForeignKeyColumn fc = it.next();
            // sep is empty only before the first column, so the names come out comma-separated
            // without a leading comma.
            list += sep + fc.getColumn().getColumnName();
            refList += sep + fc.getParentColumn().getColumnName();
            sep = ", ";
        }
        // For child columns A, B referencing X, Y this yields ALTER TABLE T ADD CONSTRAINT FK
        // FOREIGN KEY (A, B) REFERENCES P (X, Y); with no columns both lists are empty
        // parentheses.
        buf.append("ALTER TABLE " + table.getTableName() + " ADD CONSTRAINT " + foreignKeyName + " FOREIGN KEY (");
        buf.append(list);
        buf.append(") REFERENCES " + parentTable.getTableName() + " (" + refList + ")");
        return buf.toString();
    }

    public String getCreateCascadeSQL() {
        StringBuffer buf = new StringBuffer();
        String list = "";
        String refList = "";
        String sep = "";
        Iterator<CacheForeignKeyColumn> it = foreignKeyColumns.iterator();
        while (it.hasNext()) {
            CacheForeignKeyColumn fc = it.next();
            list += sep + fc.getColumn().getColumnName();
            refList += sep + fc.getParentColumn().getColumnName();
            sep = ", ";
        }
        buf.append("ALTER TABLE " + table.getTableName() + " ADD CONSTRAINT " + foreignKeyName + " FOREIGN KEY (");
        buf.append(list);
        // Same statement as getCreateSQL, plus ON UPDATE CASCADE and a trailing carriage return
        // and line feed.
        buf.append(") REFERENCES " + parentTable.getTableName() + " (" + refList + ")  ON UPDATE CASCADE\r\n");
        return buf.toString();
    }

    /**
     * @return the foreignKeyName
     */
    public String getForeignKeyName() {
        return foreignKeyName;
    }

    /**
     * @return the replication
     */
    public String getReplication() {
        return replication;
    }

    /**
     * @param replication
     *            the replication to set
     */
    public void setReplication(String replication) {
        this.replication = replication;
    }

    /**
     * @return the table
     */
    public CacheTable getTable() {
        return table;
    }

    /**
     * @param table
     *            the table to set
     */
    public void setTable(CacheTable table) {
        this.table = table;
    }

    /**
     * @return the parentTable
     */
    public CacheTable getParentTable() {
        return parentTable;
    }

    /**
     * @param parentTable
     *            the parentTable to set
     */
    public void setParentTable(CacheTable parentTable) {
        this.parentTable = parentTable;
    }

}
