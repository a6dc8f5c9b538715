package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Iterator;
import java.util.Vector;

/**
 * group of consecutive transactions
 */
public class TBulk extends Transaction {
	private static final long serialVersionUID = 1L;
	private Vector<Transaction> transactions = new Vector<Transaction>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.taldatec.transaction.Transaction.executeSQL(java.sql.Connection, net.taldatec.transaction.Cache)
	 */
	@Override
	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
		// Members run in insertion order on the same connection. The first exception stops the
		// loop and propagates, and members that already ran are not undone here. Their results are
		// discarded and null is returned.
		Iterator<Transaction> i = transactions.iterator();
		while (i.hasNext()) {
			Transaction t = i.next();
			t.executeSQL(connection, cache);
			// The bulk notifies if any member notifies. The flag is only ever set to true here,
			// never cleared.
			if(t.isNotify()) {
				setNotify(true);
			}
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.taldatec.transaction.Transaction#executeCache(net.taldatec.transaction.Cache)
	 */
	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		// Same order, error and notify rules as executeSQL, applied to the cache.
		Iterator<Transaction> i = transactions.iterator();
		while (i.hasNext()) {
			Transaction t = i.next();
			t.executeCache(cache);
			if(t.isNotify()) {
				setNotify(true);
			}
		}
		return null;
	}

	/**
	 * get list of single transactions to be executed in bulk
	 * 
	 * @return list of single transactions to be executed in bulk
	 */
	public Vector<Transaction> getTransactions() {
		return transactions;
	}

	/**
	 * add a single transaction to list of transactions to be executed in
	 * bulk
	 * 
	 * @param transaction
	 *          single transaction that is to be added
	 */
	public void addTransaction(Transaction transaction) {
		transactions.add(transaction);
	}

}
