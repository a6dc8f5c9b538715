package net.taldatec.transaction;

import java.io.File;
import java.io.InputStream;

/**
 * interface for document store to be implemented by application.
 * <p>
 * 
 * All methods maintaining files must be thread safe.
 * <p>
 *
 * <code>File</code> objects on the server can be encapsulated
 * or encrypted as required.
 */
public interface IDocStore {

  /**
   * stores document on server.
   * this file will be removed, if no operation is pending.
   * @param clientId id of client
   * @param docType type of document
   * @param docId id of document assigned by application in insert Transaction
   * @param docVersion version of new document
   * @param inp input stream to read from
   * @return description object for new server file
   * @throws DocException error
   */
  public DocFileInfo addDocument(Integer clientId, String docType, long docId, int docVersion, InputStream inp) throws DocException;

  /**
   * uploads document to server.
   * this file will be removed, if no operation is pending.
   * @param clientId id of client
   * @param docType type of document
   * @param inp input stream to read from
   * @return description object for new server file
   * @throws DocException error
   */
  public DocFileInfo uploadDocument(Integer clientId, String docType, InputStream inp) throws DocException;

  /**
   * renames transfer file to real document file.
   * @param clientId id of client
   * @param docType document type
   * @param docId id of document
   * @param docVersion version of new document
   * @param transferFile file to rename
   * @return <code>true</code> if document was committed
   * @throws DocException error
   */
  public boolean commitDocument(Integer clientId, String docType, long docId, int docVersion, File transferFile) throws DocException;

  /**
   * get an interface for the input stream of a document stored on server
   * 
   * @param clientId id of client
   * @param docType document type
   * @param docId id of document
   * @param docVersion version of new document
   * @return input stream for document
   * @throws DocException error
   */
  public InputStream getInputStream(Integer clientId, String docType, Long docId, Integer docVersion) throws DocException;

  /**
   * delete server file
   * @param transferFile the file to remove
   * @return <code>true</code> if file was deleted
   * @throws DocException error
   */
  public boolean deleteDocument(File transferFile) throws DocException;

  /**
   * delete server file for an application document
   * @param clientId id of client
   * @param docType type of document
   * @param id id of document assigned by application in insert Transaction
   * @param version version of new document
   * @return <code>true</code> if file was deleted
   * @throws DocException error
   */
  public boolean deleteDocument(Integer clientId, String docType, long id, int version) throws DocException;

  /**
   * get document root directory. Useful for indexing files
   * @param clientId id of client
   * @param docType document type
   * @return root directory of documents
   * @throws DocException error
   */
  File getDocRoot(Integer clientId, String docType) throws DocException;

  /**
   * get file for a given user file in server
   * 
   * @param clientId id of client
   * @param docType type of document
   * @param id id of document assigned by application in insert Transaction
   * @param docVersion version of new document
   * @return server file for a given user file
   * @throws DocException error
   */
  public File getFileFor(Integer clientId, String docType, long id, int docVersion) throws DocException;
}
