/*
 * Lets an object be handed an ITrustProvider through a setter.
 */
package net.taldatec.transaction;

public interface ITrustConsumer {
  
  public void setTrustProvider(ITrustProvider trustProvider);
}
