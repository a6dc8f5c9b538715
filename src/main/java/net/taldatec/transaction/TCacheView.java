package net.taldatec.transaction;

/**
 * abstract class for bean-like database views.
 * 
 */
public abstract class TCacheView {

}
