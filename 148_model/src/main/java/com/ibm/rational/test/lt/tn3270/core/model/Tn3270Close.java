package com.ibm.rational.test.lt.tn3270.core.model;

/**
 * Closes a TN3270 connection.
 */
public interface Tn3270Close extends Tn3270ConnectedAction {

}
