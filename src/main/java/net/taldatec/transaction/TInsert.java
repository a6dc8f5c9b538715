package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Insert a single row into caches
 */
public class TInsert extends Transaction {
  private static final long serialVersionUID = 1L;
  private TRow row;
  /**
   * Defaults to false. Only the SQL path passes it on to insert; the cache path ignores it.
   */
  private boolean identityInsert = false;

  /**
   * set row for Insert operation with the data of the row to be inserted.
   *
   * @param row
   *          the new row
   */
  public void setRow(TRow row) {
    this.row = row;
  }

  /**
   * get row for Insert operation
   *
   * @return the row for Insert operation
   */
  public TRow getRow() {
    return row;
  }

  /*
   * (non-Javadoc)
   *
   * @see net.taldatec.transaction.Transaction.executeSQL(java.sql.Connection, net.taldatec.transaction.Cache)
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // A null row is rejected before any table lookup.
    if (row == null) {
      throw new TransactException(TransactException.PROGRAMMING, "cannot insert null row");
    }
    // The table is looked up by the row's class name, so the row must be an instance of a
    // registered row class.
    TRow result = cache.getCacheTable(row.getClass().getName()).insert(connection, row, identityInsert);
    // Notify is set only after the insert returns without an exception.
    setNotify(true);
    return result;
  }

  /*
   * (non-Javadoc)
   *
   * @see net.taldatec.transaction.Transaction#executeCache(net.taldatec.transaction.Cache)
   */
  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    if (row == null) {
      throw new TransactException(TransactException.PROGRAMMING, "cannot insert null row");
    }
    // The cache insert receives the row list registered for the row's class name and no identity
    // flag.
    TRow result = cache.getCacheTable(row.getClass().getName()).insert(cache.getRows(row.getClass().getName()), row);
    setNotify(true);
    return result;
  }

  /**
   * enable insert into identity column
   *
   * @param identityInsert <code>true</code> to enable insert into identity column
   */
  public void setIdentityInsert(boolean identityInsert) {
    this.identityInsert = identityInsert;
  }

  /**
   * check if insert into identity column is enabled
   *
   * @return <code>true</code> if insert into identity column is enabled
   */
  public boolean isIdentityInsert() {
    return identityInsert;
  }
}
