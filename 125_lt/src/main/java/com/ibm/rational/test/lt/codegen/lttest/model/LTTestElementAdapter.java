package com.ibm.rational.test.lt.codegen.lttest.model;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.codegen.core.model.IModelElement;
import com.ibm.rational.test.lt.codegen.core.model.ModelElement;

/**
 * Makes the model elements that the translators get of the elements of a load test. A protocol's
 * adapter (the elementAdapter of its extension set) makes those of its own types and leaves the
 * others to this one, which gives an element the type that it is read with.
 */
public class LTTestElementAdapter {

	public IModelElement getAdapterFor(CBActionElement elem, String actionType) {
		return new ModelElement(actionType, elem);
	}
}
