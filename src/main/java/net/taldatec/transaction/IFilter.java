package net.taldatec.transaction;

/**
 * Fulltext search interface
 *
 */
public interface IFilter {
  /**
   * Accept search terms found in fulltext search
   *
   * @param searchTerm one of the search terms
   */
  public void setSearchTerm(String searchTerm);

}
