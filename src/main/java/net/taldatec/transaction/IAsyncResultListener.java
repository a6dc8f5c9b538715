package net.taldatec.transaction;

import java.io.IOException;
import java.io.Serializable;

/**
 * router for asynchronous result streams
 *
 */
public interface IAsyncResultListener {
  /**
   * pass an object to client.
   *
   * This method must be thread safe because it might be called from separate threads.
   *
   * @param object
   *          the object to be sent to client
   * @return <code>false</code> if sending objects has to be stopped.
   * @throws IOException error
   */
  boolean processResult(Serializable object) throws IOException;
}
