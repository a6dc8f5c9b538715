/*
 * Callback invoked with one XMLData row per call, returning nothing.
 */
package net.taldatec.transaction;

public interface IXMLAsyncResultListener {

  void processRow(XMLData rowData);
}
