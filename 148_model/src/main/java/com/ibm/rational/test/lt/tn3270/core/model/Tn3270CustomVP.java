package com.ibm.rational.test.lt.tn3270.core.model;

/**
 * A verification point of a screen that a custom class makes.
 */
public interface Tn3270CustomVP extends Tn3270AbstractVP {

	String getCustomClassName();

	void setCustomClassName(String value);
}
