package net.taldatec.transaction;

/**
 * this interface processes retrieved database data
 * 
 *
 * @param <T> view row type
 */
public interface IViewListener<T> {
  
  /**
   * process a cache view row received asynchronously.
   *  
   * @param row Cache view row with data
   * @return <code>true</code> if listener want to process the rest of the stream
   */
  public boolean processRow(T row);


}
