package com.ibm.rational.test.lt.models.behavior.moeb.test;

/**
 * <p>
 * A MOEB secondary test location.
 */
public interface SecondaryTestLocation extends TestLocation {
	// No new method because the SecondaryTestLocation is similar to the TestLocation  
}
