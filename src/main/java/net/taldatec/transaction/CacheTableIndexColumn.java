/*
 * Pairs a cache table column with its sort direction; CacheTableIndex keeps a list of these and
 * reads both when it builds its CREATE INDEX statement.
 */
package net.taldatec.transaction;

import java.io.Serializable;

/**
 * Column of an index in a cache table
 */
public class CacheTableIndexColumn implements Serializable  {
  private CacheTableColumn column;
  private boolean descending;
  
  private static final long serialVersionUID = 1L;

  public CacheTableIndexColumn(CacheTableColumn column, boolean descending) {
    this.column = column;
    this.descending = descending;
  }
  
  public CacheTableColumn getColumn() {
    return column;
  }

  public boolean isDescending() {
    return descending;
  }
}
