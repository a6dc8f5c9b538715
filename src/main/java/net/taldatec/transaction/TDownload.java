package net.taldatec.transaction;

import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;

/**
 * Transaction to be implemented by application.
 */
public abstract class TDownload implements Serializable {
  private static final long serialVersionUID = 1L;
  /**
   * May stay null; getSessionUserName then returns null.
   */
  private TSession session;
  /**
   * Used as the transfer mime type until setMimeType is called.
   */
  private String mimeType = "application/octet-stream";

  /**
   * constructor for TDownload.
   */
  public TDownload() {
    super();
  }

  /**
   * implement preparation access to database.
   * 
   * See also {@link #executeDownload(Connection, Cache, IDocStore, OutputStream)}.
   * @param connection
   *          JDBC connection to be used for application database access.
   * @param cache
   *          server representation of a cache
   * @return db data (meta data) that is send to client if wanted
   * @throws TransactException
   *           error
   */
  public abstract Serializable prepareMetadata(Connection connection, Cache cache) throws TransactException;

  /**
   * implement data download access to a file from database.
   * 
   * A <code>docStore</code> is passed to access server files.

   * @param connection
   *        JDBC connection to be used for application database access.
   * @param cache
   *          server representation of a cache
   * @param docStore
   *          maintains local copies of desktop files.
   * @param outputStream
   *          the stream to transfer the data to the client desktop
   * @return db data that is send to client if wanted
   * @throws TransactException
   *           error
   */
  public abstract Serializable executeDownload(Connection connection, Cache cache, IDocStore docStore, OutputStream outputStream) throws TransactException;

  /**
   * set logged in session for this transaction. See
   * {@link TSession#getUserName()}
   *
   * @param session
   *          session for this transaction
   */
  public void setSession(TSession session) {
    this.session = session;
  }

  /**
   * get properties.
   *
   * Override this method in your code to retrieve properties.
   *
   * @param properties properties source.
   */
  public void initProperties(IPropertySource properties) {
    // to be implemented by application for own, independent initialization.
  }

  /**
   * get session for this transaction
   *
   * @return session for this transaction
   */
  public TSession getSession() {
    return session;
  }

  /**
   * get user name of session for this transaction
   *
   * @return user name of session for this transaction, <code>null</code> if there is no session
   */
  public String getSessionUserName() {
    // Returns null without a session instead of throwing.
    return session == null ? null : session.getUserName();
  }

  /**
   * define the mime type for the file data of the transfer
   *
   * The default is application/octet-stream
   *
   * @param mimeType
   *          the mimeType for the file data of the transfer
   */
  public void setMimeType(String mimeType) {
    // The value is stored as given, without checks; null is accepted.
    this.mimeType = mimeType;
  }

  /**
   * return the mime type for the file data of the transfer
   *
   * @return the mimeType for the file data of the transfer
   */
  public String getMimeType() {
    return mimeType;
  }
}
