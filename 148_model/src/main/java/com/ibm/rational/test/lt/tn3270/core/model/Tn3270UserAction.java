package com.ibm.rational.test.lt.tn3270.core.model;

/**
 * What the terminal sends for a screen: the key pressed (the AID) and the modified fields.
 */
public interface Tn3270UserAction extends Tn3270DataStreamContent {

	/** The screen that holds this user action, null when none does. */
	Tn3270Screen getScreen();
}
