/*
 * Callback that consumes an input stream and may throw IOException.
 */
package net.taldatec.transaction;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamProcessor {
  void processStream(InputStream inputStream) throws IOException;
}
