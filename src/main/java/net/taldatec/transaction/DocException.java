/*
 * Checked exception for document store errors, built from either a message or a wrapped cause.
 */
package net.taldatec.transaction;

/**
 * document store exception
 */
public class DocException extends Exception {
  private static final long serialVersionUID = 1L;

  public DocException(String message) {
    super(message);
  }

  public DocException(Exception cause) {
    super(cause);
  }

}
