package net.taldatec.transaction;

import java.sql.Connection;

/**
 * Fulltext search transaction that delegates the search to an indexer.
 */
public class TFulltextSearch extends AsyncTransaction {
  private static final long serialVersionUID = 1L;

  /**
   * constructor for TFulltextSearch.
   */
  public TFulltextSearch() {
    super();
  }

  /**
   * Both AsyncTransaction entry points do nothing. The search runs only through executeSearch with
   * an indexer.
   */
  @Override
  public void executeSQL(Connection connection, Cache cache, IAsyncResultListener listener) throws TransactException {
    // NOP
  }

  @Override
  public void executeCache(Cache cache, IAsyncResultListener listener) throws TransactException {
    // NOP
  }

  /**
   * asynchronous fulltext search.
   *
   * <code>listener</code> is thread safe
   *
   * @param indexer
   *          indexer to be used
   * @param docStore
   *          document store to be used by indexer
   * @param connection
   *          JDBC connection to be used for application database access.
   * @param cache
   *          server representation of a cache
   * @param listener
   *          thread safe asynchronous listener to send responses to client
   * @throws TransactException
   *           error
   */
  public void executeSearch(IIndexer indexer, IDocStore docStore, Connection connection, Cache cache,
      IAsyncResultListener listener) throws TransactException {
    // Passes this transaction as the search parameters. The indexer may call the listener from
    // several threads.
    indexer.search(this, docStore, connection, cache, listener);
  }

}
