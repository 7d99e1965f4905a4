package com.ibm.rational.test.lt.ui.moeb.views.elements;

import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

/**
 * Holds an element together with the test step it belongs to.
 */
public class MoebElementData {
	public IMoebElement element;
	public TestStep step;
}
