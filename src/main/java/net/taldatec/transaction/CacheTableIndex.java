package net.taldatec.transaction;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Vector;

/**
 * define a table index in cache table
 */
public class CacheTableIndex implements Serializable {
  private static final long serialVersionUID = 1L;
  private String indexName;
  private CacheTable table;
  private boolean unique = false;
  /**
   * Columns keep the order in which they are added, and that order becomes the column order of the
   * index.
   */
  private Vector<CacheTableIndexColumn> indexColumns = new Vector<CacheTableIndexColumn>();

  public CacheTableIndex(CacheTable table, String indexName, boolean unique) {
    this.indexName = indexName;
    this.table = table;
    this.unique = unique;
  }

  /**
   * add indexed column to index
   * 
   * @param column
   *          column name to be added to index
   * @param descending
   *          <code>true</code> if column is indexed in descending sequence.
   * @throws TransactException
   *           error
   * @see CacheTable#getCacheTableColumn(String)
   */
  public void addTableIndexColumn(String column, boolean descending) throws TransactException {
    // The name is resolved against the table when the column is added, so the column must already
    // be defined in the table.
    CacheTableIndexColumn indexColumn = new CacheTableIndexColumn(table.getCacheTableColumn(column), descending);
    indexColumns.add(indexColumn);
  }

  /**
   * get SQL for create index
   * 
   * @return SQL for create index
   */
  public String getCreateSQL() {
    StringBuffer buf = new StringBuffer();
    String cols = "";
    String sep = "";
    for (Iterator<CacheTableIndexColumn> iterator = indexColumns.iterator(); iterator.hasNext();) {
      CacheTableIndexColumn column = iterator.next();
      cols += sep + column.getColumn().getColumnName();
      if (column.isDescending()) {
        cols += " DESC";
      } else if (column.isDescending()) {
        cols += " ASCENDING";
      }
      sep = ", ";
    }
    // A unique index "ix_a" on table T with column a descending and column b ascending yields
    // "CREATE UNIQUE INDEX ix_a ON T (a DESC, b)". Ascending columns get no keyword.
    buf.append("CREATE" + (unique ? " UNIQUE" : "") + " INDEX " + getIndexName() + " ON " + table.getTableName() + " (" + cols + ")");
    return buf.toString();
  }

  public String getIndexName() {
    return indexName;
  }
}
