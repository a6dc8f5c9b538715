package net.taldatec.transaction;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Connection;

/**
 * TUpload is abstract instsance of TInsert for uploading inputStreams to the server. 
 * It allows extending classes to implement executeSQL, where other then insert 
 * information may be inserted such as  document  reference or other sideffects
 */
public abstract class TUpload extends TInsert {
	private static final long serialVersionUID = 1L;
	
    /**
     * This overload is separate from executeSQL(Connection, Cache). The stream, doc store and base
     * directory are only available through it.
     */
    public abstract Serializable executeSQL(Connection con, Cache cache, IDocStore store, InputStream is, String baseDirectory) throws TransactException;

	/**
	 * Upload does nothing on the cache and always returns null.
	 */
	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		// noop. 
		return null;
	}

}
