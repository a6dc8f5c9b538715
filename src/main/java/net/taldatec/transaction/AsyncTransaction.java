/*
 * Base for serializable units of work that run either against a JDBC connection or only against a
 * Cache, reporting through an IAsyncResultListener. Subclasses implement the two logger-free
 * execute methods. Each instance also carries its session and the notify and client flags.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.logging.ILogger;

public abstract class AsyncTransaction implements Serializable {

    private static final long serialVersionUID = 1L;

    private TSession session;

    private boolean notify;

    private boolean client;

    public abstract void executeSQL(Connection con, Cache cache, IAsyncResultListener notification) throws TransactException;

    public abstract void executeCache(Cache cache, IAsyncResultListener notification) throws TransactException;

    /**
     * Default overload drops the logger and calls the abstract three-argument form; subclasses
     * override it when they need the logger.
     */
    public void executeSQL(Connection con, Cache cache, IAsyncResultListener notification, ILogger logger) throws TransactException {
        executeSQL(con, cache, notification);
    }

    public void executeCache(Cache cache, IAsyncResultListener notification, ILogger logger) throws TransactException {
        executeCache(cache, notification);
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public boolean isNotify() {
        return notify;
    }

    /**
     * @param session the session to set
     */
    public void setSession(TSession session) {
        this.session = session;
    }

    /**
     * @return the session
     */
    public TSession getSession() {
        return session;
    }

    /**
     * Yields null instead of failing when no session has been set.
     */
    public String getSessionUserName() {
        return session == null ? null : session.getUserName();
    }

    public void setClient(boolean client) {
        this.client = client;
    }

    public boolean isClient() {
        return client;
    }

}
