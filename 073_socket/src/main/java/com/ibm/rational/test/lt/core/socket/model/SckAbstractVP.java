package com.ibm.rational.test.lt.core.socket.model;


/**
 * A verification point of the data that a receive gets.
 */
public interface SckAbstractVP extends SckTestElement {

}
