package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Delete a single row from caches
 */
public class TDelete extends Transaction {
  private static final long serialVersionUID = 1L;
  private TRow key;

  /**
   * set key row for Delete operation
   * 
   * key is a special copy of a RowObject only containing the key columns with
   * the values of the row to be deleted.
   * 
   * @param key
   *          the new key row
   */
  public void setKey(TRow key) {
    this.key = key;
  }

  /**
   * get key row for delete operation
   * 
   * @return the key row for delete operation
   */
  public TRow getKey() {
    return key;
  }

  /*
   * (non-Javadoc)
   * 
   * @see net.taldatec.transaction.Transaction.executeSQL(java.sql.Connection,
   * net.taldatec.transaction.Cache)
   */
  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // A null key is rejected before any table lookup.
    if (key == null) {
      throw new TransactException(TransactException.PROGRAMMING, "cannot delete null key");
    }
    TRow result;
    try {
      // The table is found by the key's class name, so the key must be an instance of the
      // registered row class. Errors are printed and then rethrown unchanged.
      result = cache.getCacheTable(key.getClass().getName()).delete(connection, key);
    } catch (TransactException e) {
      e.printStackTrace();
      throw e;
    }
    // Notify is set only after a successful delete.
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
    if (key == null) {
      throw new TransactException(TransactException.PROGRAMMING, "cannot delete null key");
    }
    // Deletes from the in-memory rows registered under the key's class name.
    TRow result = cache.getCacheTable(key.getClass().getName()).delete(cache.getRows(key.getClass().getName()), key);
    setNotify(true);
    return result;
  }
}
