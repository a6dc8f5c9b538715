package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * update a row with a new row.
 */
public class TUpdate extends Transaction {
	private static final long serialVersionUID = 1L;
	private TRow row;
	private TRow oldRow;

	/**
	 * set the new value of the row to be updated.
	 * @param row new value to set.
	 */
	public void setRow(TRow row) {
		this.row = row;
	}

	/**
	 * gets the new values for the row to be updated.
	 * @return the row to be updated.
	 */
	public TRow getRow() {
		return this.row;
	}

	/**
	 * oldRow is the state before update. Its there for optimistic concurrency.
	 * 
	 * @param oldRow previous value 
	 */
	public void setOldRow(TRow oldRow) {
		this.oldRow = oldRow;
	}

	/**
	 * gets the state of the row before update.
	 * 
	 * @return actual row in database. 
	 */
	public TRow getOldRow() {
		return this.oldRow;
	}
	
	/** {@link Transaction#executeSQL(Connection, Cache)} */
	@Override
	public Serializable executeSQL(Connection con, Cache cache)  throws TransactException {
		// Both the new row and the old row are required. The old row is passed on to the table
		// update.
		if (row == null) 
			throw new TransactException(TransactException.PROGRAMMING, "cannot update null row"); 
		if (oldRow == null)
			throw new TransactException(TransactException.PROGRAMMING, "cannot update null row");
		// The table is chosen by the new row's concrete class. The result is whatever that table's
		// update returns.
		TRow rRow = cache.getCacheTable(row.getClass().getName()).update(con, row, oldRow);
		// Notify is only set once the update returned. If update throws, notify stays as it was.
		setNotify(true);
		return  rRow;
	}

	/**
	 * execute Transaction in Cache. 
	 * @param cache cache it executes at.
	 */
	@Override	
	public Serializable executeCache(Cache cache) throws TransactException {
		// The cache path has the same precondition: both rows must be set.
		if (this.row == null) {
			throw new TransactException(TransactException.PROGRAMMING, "cannot delete null row");
		}
		if (oldRow == null)
			throw new TransactException(TransactException.PROGRAMMING, "cannot delete null row");

		// This applies the same update to the in-memory rows kept for this class name.
		TRow rRow = cache.getCacheTable(row.getClass().getName()).update(cache.getRows(row.getClass().getName()), this.row, oldRow);
		setNotify  (true);
		return rRow;
	}
}
