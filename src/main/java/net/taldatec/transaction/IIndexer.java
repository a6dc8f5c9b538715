package net.taldatec.transaction;

import java.sql.Connection;

/**
 * Fulltext search interface
 *
 */
public interface IIndexer {
  /**
   * execute a search.
   *
   * @param search the parameters of the search
   * @param docStore document store for full text indexing
   * @param connection connection for processing SQL
   * @param cache cache to be used for recording information
   * @param listener listener to receive matches
   * @throws TransactException error
   */
  void search(TFulltextSearch search, IDocStore docStore, Connection connection, Cache cache, IAsyncResultListener listener) throws TransactException;

  /**
   * start fulltext search functionality of indexer
   */
  void start();

  /**
   * shutdown fulltext search functionality of indexer
   */
  void shutdown();

}
