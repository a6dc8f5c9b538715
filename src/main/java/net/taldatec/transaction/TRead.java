package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * read a row with matching key
 * returns TRow.
 */
public class TRead extends Transaction {
	private static final long serialVersionUID = 1L;

	private TRow key;
	private TRow row;

	/**
	 * set key of row to be read.
	 * @param key Row instance to set as key.
	 */
	public void setKey(TRow key) {
		this.key = key;
	}

	/**
	 * return key of row to be read
	 * @return Row instance used as key.
	 */
	public TRow getKey() {
		return this.key;
	}

	/**
	 * set row object to be read, which is result of transaction.
	 * @param row row instance that is read from database.
	 */
	public void setRow(TRow row) {
		this.row = row;
	}

	/**
	 * get the row read from DB
	 * @return row instance filled with object members from database.
	 */
	public TRow getRow() {
		return this.row;
	}

	/**
	 * {@link Transaction#executeSQL(Connection, Cache)}
	 */
	@Override
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		// The key must be checked first, because its runtime class name picks the cache table on
		// the next line.
		if (key == null)
			throw new TransactException(TransactException.PROGRAMMING, "cannot read null key");

		// The table comes from the key's concrete class, so the key must be an instance of the row
		// class itself. The row is passed as set, and may be null.
		return cache.getCacheTable(key.getClass().getName()).read(con, key, row);
	}
	/**
	 * {@link Transaction#executeCache(Cache)}
	 */
 	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		if (key == null)
			throw new TransactException(TransactException.PROGRAMMING, "cannot read null key");

		CacheTable table = cache.getCacheTable(key.getClass().getName());
		// A table that is not cached returns null here without looking at any rows.
		if (!table.isCached())
			return null;

		// The read uses the cached rows stored under the same class name as the table.
		return table.read(cache.getRows(key.getClass().getName()), key);
	}

}
