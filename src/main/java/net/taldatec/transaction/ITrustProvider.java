/*
 * Serializable provider of five string values, one of them computed from a given plain text.
 */
package net.taldatec.transaction;

import java.io.Serializable;

public interface ITrustProvider extends Serializable {
  public String getAesKey();

  public String getCertSerialHex();
  
  public String getJWSSignature(String plainText);
  
  public String getPosNm();
  
  public String getAlgSig();
}
