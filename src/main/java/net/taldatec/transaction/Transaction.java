package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.logging.ILogger;

/**
 * transaction class encapsulates all transactions, so that they can be
 * partly or fully executed on client , and executed on Server.
 *
 */
public abstract class Transaction implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The session is serialized with the transaction and is null until setSession is called.
	 */
	private TSession session;
	/**
	 * TUpdate sets notify after an update. The client flag is only stored and read here.
	 */
	private boolean notify, client;

	/** 
	 * init properties for special needs
	 * @param getter the property source to be used.
	 */
	public void initProperties(IPropertySource getter) {
	}

	/**
	 * executes this transaction on the server. the logger can be used to get malformed data warnings and be used through the complete transaction. 
	 * 
	 * @param con connection for sql transaction.
	 * @param cache cache that works for sql transaction.
	 * @param logger logger that logs errors and  warnings.
	 * @return usually an integer for success, or can be return value. 
	 * @throws TransactException internalizes SQLExceptions for outerlayer.
	 */
	public Serializable executeSQL(Connection con, Cache cache, ILogger logger) throws TransactException {
		// By default the logger is ignored and the call goes to the two-argument form. Subclasses
		// that want the logger must override this method.
		return executeSQL(con, cache);
	}
	
	/**
	 * executes this transaction on the client, or cache if possible.
	 * @param cache the cache on client.
	 * @param logger the client logger
	 * @return immediite result , may be null
	 * @throws TransactException
	 */
	public Serializable executeCache(Cache cache, ILogger logger) throws TransactException {
		// As with executeSQL, the logger is ignored by default.
		return executeCache(cache);
	}
	/**
	 * executes this transaction on the server.
	 * 
	 * @param con JDBCconnection.
	 * @param cache server cache (portion) associated with this connection.
	 * @return usually an integer for success, or can be return value. 
	 * @throws TransactException internalizes SQLExceptions for outer layer.
	 */
	public abstract Serializable executeSQL(Connection con, Cache cache) throws TransactException;

	/**
	 * executes this transaction on the client, or cache if possible.
	 * @param cache the cache on client.
	 * @return immediite result , may be null
	 * @throws TransactException
	 */
	public abstract Serializable executeCache(Cache cache) throws TransactException;

	/**
	 * @param b true if the result is to be notified
	 */
	public void setNotify(boolean b) {
		// Notify is never reset here. Once a subclass sets it, it stays set for this instance.
		notify = b;
	}
	 
	/**
	 * {@link #setNotify}
	 * @return true if notify 
	 */
	public boolean isNotify() {
		return this.notify;
	}
    /**
     * set session
     * @param session the session used by client.
     */
	public void setSession(TSession session) {
		this.session = session;
	}
   /**
    * gets the session used by client.
    * @return session used. 
    */
	public TSession getSession() {
		return this.session;
	}
	
	public String getSessionUserName() {
		// This is null-safe: it returns null when no session was set.
		return this.session == null ? null :  this.session.getUserName();
	}
   /**
	* sets indicator that transaction is being executed on client.
	* @param b new value to set
	*/
	public void setClient(boolean b) {
		// This flag is plain state that callers set. Nothing in this class changes it on its own.
		this.client = b;
	}

	/**
	 * gets indicator that transaction is being executed on client.
	 * @return client set true if client value.
	 */
	public boolean isClient() {
		return this.client;
	}
}
