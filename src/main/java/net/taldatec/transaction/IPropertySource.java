package net.taldatec.transaction;

/**
 * Getter interface for a properties implementation.
 *
 */
public interface IPropertySource {
  /**
   * retrieve a property value. If the key is not found the default value is returned.
   *
   * @param name the property name
   * @param defaultValue the default value
   * @return the property value or the supplied default if the property was not set
   */
  String getProperty(String name, String defaultValue);

  /**
   * retrieve the property value
   * @param name the property name
   * @return the property value or <code>null</code> if the property was not set.
   */
  String getProperty(String name);

  /**
   * retrieve the property value as integer.
   * @param name the property name
   * @param defaultValue the default value
   * @return the property value
   */
  int getIntProperty(String name, int defaultValue);

  /**
   * retrieve the property value as boolean.
   * 
   * @param name the property name
   * @param defaultValue the default value
   * @return the property value
   */
  boolean getBooleanProperty(String name, boolean defaultValue);

  /**
   * retrieve the property value as long.
   * @param name the property name
   * @param defaultValue the default value
   * @return the property value
   */
  long getLongProperty(String name, long defaultValue);
}
