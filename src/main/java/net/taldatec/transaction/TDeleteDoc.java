package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Transaction to be implemented by application.
 */
public abstract class TDeleteDoc extends TDelete {
	private static final long serialVersionUID = 1L;

	/**
	 * constructor for TDeleteDoc.
	 */
	public TDeleteDoc() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.taldatec.transaction.TDelete#executeCache(net.taldatec.transaction.Cache)
	 */
	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		// The cache-side delete does nothing, returns null and does not set notify.
		return null;
	}

	/**
	 * implement docStore delete access to a local database here.
	 * 
	 * @param connection
	 *          JDBC connection to be used for application database access.
	 * @param cache
	 *          server representation of a cache
	 * @param docStore
	 *          maintains application documents
	 * @return db data that is send to client if wanted
	 * @throws TransactException
	 *           error
	 */
	public abstract Serializable executeSQL(Connection connection, Cache cache, IDocStore docStore) throws TransactException;

}
