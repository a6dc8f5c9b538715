package net.taldatec.transaction;

import java.io.Serializable;

/**
 * Receives transaction responses; implementations must be thread safe, as stated below.
 */
public interface ITransactionListener {
  /**
   * Listener for asynchronous transaction results
   * 
   * Must be thread safe as it might be called from different client threads.
   * @param response the transaction response object
   */
  public void processTransaction(Serializable response);
}
